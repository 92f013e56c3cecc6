/*
 * Holds static helpers for the toolbox entry point. They guard against fast repeated clicks with a
 * timestamp shared by every caller, and log an event when a screen is opened from the notification
 * bar. They also choose the intent that opens the box, trying in turn a scheme intent for the
 * app-wall activity when that class can be loaded and instantiated, then the H5 router's web-view
 * activity, then a plain URL intent.
 */
package com.dt.idobox.body;

import android.content.Context;
import android.content.Intent;

import api.h5tbx.Router_H5tbx;

import com.zenvivel.umlibrary.UMPostUtils;

import ext.app.util.NetworkUtils;

public class IBoxManager {
    private static long lastDownloadClickTime;
    public static String appWallClazz = "com.sydo.appwall.AppWallActivity";

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // The first call after start sees a timestamp of 0 and returns false. For example, clicks
        // at 1000 ms and 1500 ms differ by 500 < 800, so the second returns true and resets the
        // timestamp to 0. The third click then counts as a fresh one.
        if (time - lastDownloadClickTime < 800) {
            lastDownloadClickTime = 0;
            return true;
        }
        lastDownloadClickTime = time;
        return false;
    }

    public static void statisticFromNotifiForBoxActivity(Intent intent, Context context) {
        try {
            // Only intents carrying "isFromTools" set to true are counted.
            if (intent != null && intent.getBooleanExtra("isFromTools", false)) {
                // 从通知栏进入统计。包名_ibox_notifcation_open
                UMPostUtils.INSTANCE.onEvent(context, context.getPackageName() + "_ibox_notifcation_open");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent getBoxIntent(int notifyId, Context context) {
        return getNormalBoxIntent(notifyId, context);
    }

    public static Intent getNormalBoxIntent(int noticeId, Context context) {
        if (checkAppWall()) {
            return NetworkUtils.getSchemeIntent("scheme://" + context.getPackageName() + "/AppWallActivity");
        } else {
            if (Router_H5tbx.getInstance() != null) {
                return Router_H5tbx.getInstance().getKWebviewActivity(context, noticeId);
            }
        }
        // Reached only when the app wall is absent and the router has no instance.
        return NetworkUtils.getUrlIntent(context, "http://toolbox.example");
    }

    /*
     * 获取应用墙类是否存在
     */
    public static boolean checkAppWall() {
        try {
            // Both the class lookup and a no-argument instantiation must succeed. Any exception
            // along the way returns false.
            Class<?> customClazz = Class.forName(appWallClazz);
            Object object = customClazz.newInstance();
            if (object != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
