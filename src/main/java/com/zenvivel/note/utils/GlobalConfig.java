/*
 * Keeps the app's small settings in one private SharedPreferences file named global_config: a
 * password string, a list mode number, several show flags, a last run time and the date something
 * was last shown. Every method opens that file by name on each call, so the class holds no state
 * of its own, and a getter called before its setter returns a built-in default. Setters other than
 * markShownToday hand their edit to SharedPreferencesCompat.apply, while markShownToday calls
 * apply on the editor itself. isNewDay and markShownToday work as a pair: the first compares
 * today's date with the one the second stored.
 */
package com.zenvivel.note.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GlobalConfig {

    /**
     * These key strings are the names the values are stored under; renaming one leaves the earlier
     * saved value unreachable, because the getter then looks up the new name and falls back to its
     * default.
     */
    private static final String KEY_PASSWORD = "password";

    private static final String KEY_LAST_RUN_TIME = "last_run_time";

    public static final String KEY_SHOW_GUIDE = "is_show_guide";

    public static final String KEY_SHOW_PRIVACY_POLICY = "show_privacy_policy";

    public static final String KEY_SHOW_THUMBUP = "show_thumbup";
    public static final String KEY_SHOW_THUMBUPED = "show_thumbuped";
    public static final String KEY_SHOW_BACKUPED = "show_backuped";

    public static final String KEY_LIST_MODE = "list_mode";


    /**
     * Returns the empty string when no password has been stored.
     */
    public static String getPassword(Context context) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        return sp.getString(KEY_PASSWORD, "");
    }

    /**
     * Returns 0 when setListMode has never been called.
     */
    public static int getListMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        return sp.getInt(KEY_LIST_MODE, 0);
    }


    public static void setPassword(Context context, String password) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        SharedPreferencesCompat.apply(sp.edit().putString(KEY_PASSWORD, password));
    }

    public static void setListMode(Context context, int mode) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        SharedPreferencesCompat.apply(sp.edit().putInt(KEY_LIST_MODE, mode));
    }

    public static void setShowThumbup(Context context, Boolean isShow) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        SharedPreferencesCompat.apply(sp.edit().putBoolean(KEY_SHOW_THUMBUP, isShow));
    }

    public static void setShowThumbuped(Context context, Boolean isShow) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        SharedPreferencesCompat.apply(sp.edit().putBoolean(KEY_SHOW_THUMBUPED, isShow));
    }

    public static void setShowBackuped(Context context, Boolean isShow) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        SharedPreferencesCompat.apply(sp.edit().putBoolean(KEY_SHOW_BACKUPED, isShow));
    }

    /**
     * This flag and the two that follow default to false, so each reads false until its setter
     * stores true.
     */
    public static boolean isShowThumbup(Context context) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_SHOW_THUMBUP, false);
    }

    public static boolean isShowThumbuped(Context context) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_SHOW_THUMBUPED, false);
    }

    public static boolean isShowBackuped(Context context) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_SHOW_BACKUPED, false);
    }

    /**
     * getLong returns a primitive that is boxed here, so the result is never null; 0 means no time
     * has been stored.
     */
    public static Long getLastRunTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        return sp.getLong(KEY_LAST_RUN_TIME, 0L);
    }

    public static void setLastRunTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        SharedPreferencesCompat.apply(sp.edit().putLong(KEY_LAST_RUN_TIME, time));
    }

    public static boolean isShowGuide(Context context) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_SHOW_GUIDE, false);

    }

    public static void setShowGuide(Context context, Boolean isShow) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        SharedPreferencesCompat.apply(sp.edit().putBoolean(KEY_SHOW_GUIDE, isShow));
    }

    public static void setShowPrivacyPolicy(Context context, Boolean isShow) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        SharedPreferencesCompat.apply(sp.edit().putBoolean(KEY_SHOW_PRIVACY_POLICY, isShow));
    }

    /**
     * Unlike the other show flags, this one defaults to true, so it reads true until
     * setShowPrivacyPolicy stores false.
     */
    public static boolean isShowPrivacyPolicy(Context context) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_SHOW_PRIVACY_POLICY, true);
    }

    /**
     * Holds the last shown date as text in the yyyy-MM-dd pattern, and only markShownToday writes
     * it.
     */
    private static final String KEY_LAST_SHOWN_DATE = "last_shown_date";

    /**
     * 检查是否不是同一天
     */
    public static boolean isNewDay(Context context) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        String lastShownDate = sp.getString(KEY_LAST_SHOWN_DATE, "");
        // The date is formatted each call with the default locale and time zone, so the result
        // flips at local midnight. When nothing has been stored, the default never equals a
        // formatted date, so the first call returns true. After markShownToday, calls on the same
        // calendar day return false.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        return !currentDate.equals(lastShownDate);
    }

    /**
     * 标记今天已经显示过
     */
    public static void markShownToday(Context context) {
        SharedPreferences sp = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an isNewDay call made right after this already sees today's date.
        sp.edit().putString(KEY_LAST_SHOWN_DATE, currentDate).apply();
    }
}
