// Stand-in for the Umeng analytics SDK's configuration entry (not served by any registry here).
// Plain: it logs what it is given and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }

    public static void preInit(Context context, String appkey, String channel) {
        Log.i(TAG, "preInit " + appkey + " " + channel);
    }

    /**
     * Only logs, ignoring the context, push secret and any network work, whereas Umeng's init
     * starts the SDK and its data reporting.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + appkey + " " + channel + " " + deviceType);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + deviceType);
    }

    public static void setProcessEvent(boolean enabled) {
        Log.i(TAG, "setProcessEvent " + enabled);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void setEncryptEnabled(boolean enabled) {
        Log.i(TAG, "setEncryptEnabled " + enabled);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        Log.i(TAG, "submitPolicyGrantResult " + granted);
    }

    /** No advertising id exists here: the listener is told null. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(null);
    }
}
