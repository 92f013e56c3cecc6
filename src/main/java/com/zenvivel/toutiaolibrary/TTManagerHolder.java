/*
 * Wraps the CSJ SDK's two-step startup in static calls. init passes the app id and the debug and
 * multi-process flags, then start asks the SDK to start and records the outcome in sInit. sInit is
 * written only from the start callback. So get returns null from process start until a success
 * arrives, and again after a failure.
 */
package com.zenvivel.toutiaolibrary;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the CSJ SDK: init configures it, start starts it, and get hands out its manager once it
 * has started (null before, so the ad wrappers report an error instead of loading).
 */
public class TTManagerHolder {

    private static boolean sInit;

    public static void init(Context context, String appId, boolean debug, boolean multiProcess) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .debug(debug)
                .supportMultiProcess(multiProcess)
                .build());
    }

    public static void start() {
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // Success alone does not set the flag; the SDK must also report itself ready.
                sInit = TTAdSdk.isSdkReady();
            }

            @Override
            public void fail(int code, String msg) {
                sInit = false;
                Log.e("TTManagerHolder", "start failed: " + code + " " + msg);
            }
        });
    }

    public static TTAdManager get() {
        return sInit ? TTAdSdk.getAdManager() : null;
    }

    public static boolean getIsSdkReady() {
        return TTAdSdk.isSdkReady();
    }

    public static boolean getInitSuccess() {
        return sInit;
    }
}
