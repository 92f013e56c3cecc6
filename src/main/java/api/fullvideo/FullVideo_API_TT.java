/*
 * A subclass loads the video for an ad code id and orientation and reports each stage, from error
 * to close, to TTFullVideoListener; isVideoReady lets a caller check readiness without waiting for
 * the cached-ready callback.
 */
package api.fullvideo;

import android.app.Activity;

/**
 * A full-screen video ad: load it, then show it once the listener reports it cached.
 */
public abstract class FullVideo_API_TT {

    public abstract void LoadTTFullVideo(Activity activity, String codeId, int orientation, TTFullVideoListener listener);

    public abstract boolean isVideoReady();

    public abstract void show(Activity activity);

    public interface TTFullVideoListener {
        void onError(int code, String message);

        void onObShow();

        void onObVideoBarClick();

        void onObClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onFullScreenVideoCachedReady();
    }
}
