/*
 * SplashAdLoader may call onShow before its single closing call.
 */
package splash;

/**
 * Outcome of one splash ad load. Every outcome but onShow ends the splash.
 */
public interface AdListener {
    void onFinish();

    void onError();

    void onClick();

    void onShow();

    void onSuccess();
}
