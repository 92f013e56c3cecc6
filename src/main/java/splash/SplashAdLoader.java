/*
 * Runs one splash ad attempt over a priority list of ad sources. The chained setters configure it.
 * load resets the per-run state and walks adItems by index, passing over entries it cannot load
 * and moving on when a CSJ load fails. Every ending goes through end, which lets only the first
 * outcome through. A listener must be set before load; without one, no outcome is reported.
 */
package splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.zenvivel.toutiaolibrary.TT_Splash;

import ads.AdItem;
import api.splash.Splash_API_TT;

/**
 * Loads the splash ad into the container, trying the ad sources in the given order. It always
 * ends with exactly one of onFinish, onError, onClick and onSuccess, also when it is told to skip
 * or has no ad source, because the splash screen has no timer of its own.
 */
public class SplashAdLoader {
    private final Activity activity;
    private FrameLayout container;
    private String posId;
    private String codeId;
    private int timeout;
    private boolean debug;
    private AdListener listener;
    private boolean skip;
    private AdItem[] adItems;

    /**
     * Position in adItems of the source being tried; only loadNext advances it.
     */
    private int index;
    /**
     * Set by a click so that the later time-over is not reported as success.
     */
    private boolean clicked;
    /**
     * Set once an outcome is delivered; it also stops onShow from being forwarded after the end.
     */
    private boolean ended;

    public SplashAdLoader(Activity activity) {
        this.activity = activity;
    }

    public SplashAdLoader setContainer(FrameLayout container) {
        this.container = container;
        return this;
    }

    public SplashAdLoader setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public SplashAdLoader setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public SplashAdLoader setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public SplashAdLoader setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SplashAdLoader setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public void setAdItems(AdItem[] adItems) {
        this.adItems = adItems;
    }

    public void load() {
        // The state is reset, so the same loader can run load again.
        index = 0;
        clicked = false;
        ended = false;
        // An empty list ends with onFinish, while a list with no loadable entry ends with onError
        // from loadItem.
        if (skip || adItems == null || adItems.length == 0) {
            log("no splash ad, skip=" + skip);
            end(() -> listener.onFinish());
            return;
        }
        loadItem();
    }

    private void loadNext() {
        index++;
        loadItem();
    }

    private void loadItem() {
        // For adItems {GDT, CSJ} with a codeId, index 0 is passed over and index 1 loads CSJ. If
        // CSJ errors, index becomes 2, equal to the length, and the run ends with onError.
        if (index >= adItems.length) {
            log("all ad sources failed");
            end(() -> listener.onError());
            return;
        }
        AdItem item = adItems[index];
        if (item != AdItem.CSJ || TextUtils.isEmpty(codeId)) {
            // Only the CSJ splash is in this build; the others (posId is GDT's) are passed over.
            log("no splash for " + item + ", posId=" + posId);
            // A passed-over entry moves straight on to the next, so recursion depth is at most the
            // list length.
            loadNext();
            return;
        }
        new TT_Splash().LoadSplash(activity, codeId, container, timeout, new Splash_API_TT.TTSplashListener() {
            @Override
            public void onError(int code, String message) {
                log("CSJ error " + code + " " + message);
                loadNext();
            }

            @Override
            public void onTimeOver() {
                // After a click the click has ended the splash already.
                if (!clicked) {
                    end(() -> listener.onSuccess());
                }
            }

            @Override
            public void onLoaded() {
                log("CSJ loaded");
            }

            @Override
            public void onShow() {
                if (!ended) {
                    listener.onShow();
                }
            }

            @Override
            public void onClicked() {
                // Recorded before end, so an onTimeOver that follows skips success.
                clicked = true;
                end(() -> listener.onClick());
            }
        });
    }

    private void end(Runnable outcome) {
        if (ended || listener == null) return;
        ended = true;
        outcome.run();
    }

    private void log(String msg) {
        if (debug) {
            Log.d("SplashAdLoader", msg);
        }
    }
}
