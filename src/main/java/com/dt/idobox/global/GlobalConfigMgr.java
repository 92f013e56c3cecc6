/*
 * Reads and writes the box's private SharedPreferences file. RqSwitchConfig copies every top-level
 * key of the server's switch JSON into this same file, so the KEY_ constants must match the
 * server's field names. Until a value has been saved, each getter falls back to the matching
 * Constants flag or a fixed default. The remaining methods record local state under their own
 * keys.
 */
package com.dt.idobox.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 工具箱的配置：服务端开关配置（由RqSwitchConfig写入）与本地状态。
 * 声音与震动开关沿用com.pelverix.body.GlobalConfigMgr。
 */
public class GlobalConfigMgr extends com.pelverix.body.GlobalConfigMgr {
    /**
     * This file name is shared with RqSwitchConfig, which writes to it through getPrefs.
     */
    private static final String PREFS_FILE = "idobox_config";

    public static final String KEY_SETTING_NTBOX = "setting_ntbox";
    public static final String KEY_TAB2 = "tab2";
    public static final String KEY_TAB1_CN = "tab1_cn";
    public static final String KEY_TAB1_EN = "tab1_en";
    public static final String KEY_SETTING_INTENT = "setting_intent";
    public static final String KEY_CLOSE_CHANNELS = "close_channels";

    /**
     * This is the single access point, so server-written values and local state live in the same
     * file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    // 通知栏工具箱是否显示设置按钮
    public static boolean getSettingSwitchForNTBox(Context context) {
        // The fallback is read from Constants at call time, so setting that flag before any server
        // config is saved changes the result.
        return getPrefs(context).getBoolean(KEY_SETTING_NTBOX, Constants.isSettingSwitchInNotifcationToolBox);
    }

    // 是否显示第二个tab
    public static boolean getTab2Switch(Context context) {
        return getPrefs(context).getBoolean(KEY_TAB2, Constants.isShowTabSecond);
    }

    public static String getTab1TitleNameCN(Context context) {
        return getPrefs(context).getString(KEY_TAB1_CN, "应用");
    }

    public static String getTab1TitleNameEN(Context context) {
        return getPrefs(context).getString(KEY_TAB1_EN, "Apps");
    }

    // 设置按钮跳转的Intent（Intent.toUri形式），无组件时使用ISettingActivity
    public static String getSettingIntentUri(Context context) {
        // The default is the Intent.toUri form of an empty Intent, which carries no action or
        // component.
        return getPrefs(context).getString(KEY_SETTING_INTENT, "#Intent;end");
    }

    // 关闭工具箱的渠道，逗号分隔
    public static String getCloseChannels(Context context) {
        return getPrefs(context).getString(KEY_CLOSE_CHANNELS, "");
    }

    // 记录工具箱列表已被打开
    public static void clickToolBox(Context context) {
        // Stores wall-clock milliseconds, so a change to the device clock shifts the recorded
        // time.
        getPrefs(context).edit().putLong("last_click", System.currentTimeMillis()).apply();
    }

    // 工具箱有无新内容（通知提示用）
    public static void changeToolBox(Context context, boolean changed) {
        getPrefs(context).edit().putBoolean("box_changed", changed).apply();
    }

    public static void setAnalysisIntervalTime(Context context, long time) {
        getPrefs(context).edit().putLong("analysis_interval", time).apply();
    }
}
