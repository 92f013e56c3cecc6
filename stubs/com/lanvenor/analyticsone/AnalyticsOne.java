// Stand-in for the AnalyticsOne analytics SDK: a plain stand-in that logs what it is given and
// sends nothing.
package com.lanvenor.analyticsone;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AnalyticsOne {
    private static final String TAG = "AnalyticsOne";
    private static AnalyticsOne sInstance;

    public static synchronized AnalyticsOne getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AnalyticsOne();
        }
        return sInstance;
    }

    public void pageResume(Context context, String page) {
        Log.d(TAG, "pageResume " + page);
    }

    public void pagePause(Context context, String page) {
        Log.d(TAG, "pagePause " + page);
    }

    public void sessionResume(Context context) {
        Log.d(TAG, "sessionResume");
    }

    public void sessionPause(Context context) {
        Log.d(TAG, "sessionPause");
    }

    public void capture(String event) {
        Log.d(TAG, "capture " + event);
    }

    public void capture(String event, int value) {
        Log.d(TAG, "capture " + event + " " + value);
    }

    public void capture(String event, int value, int type) {
        Log.d(TAG, "capture " + event + " " + value + " " + type);
    }

    public void capture(String event, Map<String, String> map) {
        Log.d(TAG, "capture " + event + " " + map);
    }
}
