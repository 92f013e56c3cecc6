// Stand-in for the CSJ (Pangle) ad SDK's entry point, com.bytedance.sdk.openadsdk (not served by any
// registry here). Plain: it starts when asked and hands out its manager; it serves no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    private static final String TAG = "TTAdSdk";

    private static Context sContext;
    private static TTAdConfig sConfig;
    private static boolean sReady;
    private static final TTAdManager sManager = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        Log.i(TAG, "init " + (config == null ? null : config.getAppId()));
        sContext = context.getApplicationContext();
        sConfig = config;
    }

    public static void start(Callback callback) {
        if (sContext == null || sConfig == null) {
            callback.fail(4000, "sdk not initialised");
            return;
        }
        sReady = true;
        Log.i(TAG, "start");
        callback.success();
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
