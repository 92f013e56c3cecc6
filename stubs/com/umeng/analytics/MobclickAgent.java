// Stand-in for the Umeng analytics SDK's event recorder (not served by any registry here).
// Plain: it logs what it is given and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "setPageCollectionMode " + mode);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context);
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "onPageEnd " + page);
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "onEvent " + event);
    }

    public static void onEvent(Context context, String event, Map<String, String> map) {
        Log.i(TAG, "onEvent " + event + " " + map);
    }

    /**
     * Umeng's call saves pending statistics before the process is killed; this stub only writes a
     * log line.
     */
    public static void onKillProcess(Context context) {
        Log.i(TAG, "onKillProcess");
    }
}
