/*
 * Owns the on/off flag for the box's ongoing notification. INotification reads the same key in the
 * same file, so both classes must keep the key and default in step.
 */
package com.dt.idobox.noti;

import android.content.Context;
import android.content.SharedPreferences;

import com.orm.SugarApp;

/**
 * 工具箱通知栏开关，保存在"idobox_notification"中，默认打开
 */
public class INotifiMgr {
    static final String PREFS_FILE = "idobox_notification";
    private static Context sContext;

    static SharedPreferences prefs(Context context) {
        // Every call caches the application context as a side effect, so getNotifiSwitch can later
        // read without being given one.
        sContext = context.getApplicationContext();
        return sContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    // 不带Context的读取：用工具箱已用过的应用Context，否则用应用自身
    public static boolean getNotifiSwitch() {
        Context context = sContext != null ? sContext : SugarApp.getSugarContext();
        // With no context available at all, this reports the default of on.
        return context == null || prefs(context).getBoolean("notifi_switch", true);
    }

    public static void openNotifiSwitch(Context context, boolean show) {
        // Always stores true; show only decides whether the notification is posted right away.
        prefs(context).edit().putBoolean("notifi_switch", true).apply();
        if (show) {
            INotification.showINotification(context);
        }
    }

    static void closeNotifiSwitch(Context context) {
        prefs(context).edit().putBoolean("notifi_switch", false).apply();
    }
}
