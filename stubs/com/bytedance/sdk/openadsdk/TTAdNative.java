// Stand-in for the CSJ (Pangle) ad SDK's ad loader (not served by any registry here).
// Plain: every request answers "no ad" through the listener's error callback, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdNative {
    /** The code the SDK gives when it has no ad to fill a request. */
    private static final int NO_AD = 20001;
    private static final String NO_AD_MESSAGE = "no ad";

    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative() {
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        Log.i("TTAdNative", "loadFullScreenVideoAd " + slot.getCodeId());
        handler.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
    }
}
