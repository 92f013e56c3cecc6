/*
 * A subclass loads the ad for an ad code id into the given container and reports load, show,
 * click, error and time-over events to TTSplashListener.
 */
package api.splash;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Splash ad of the CSJ SDK, as the splash screen asks for it.
 */
public abstract class Splash_API_TT {

    public abstract void LoadSplash(Context c, String codeId, ViewGroup container, int time, TTSplashListener listener);

    public interface TTSplashListener {
        void onError(int code, String message);

        void onTimeOver();

        void onLoaded();

        void onShow();

        void onClicked();
    }
}
