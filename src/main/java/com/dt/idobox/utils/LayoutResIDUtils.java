/*
 * Resolves resources by type and name through Resources.getIdentifier against the running app's
 * package. This lets this code find its layouts, views, strings and drawables without compile-time
 * R references. Every lookup happens at call time, and a missing name gives 0 rather than an
 * exception.
 */
package com.dt.idobox.utils;

import android.content.Context;

/**
 * 按名字在应用包中查找资源ID，找不到时为0
 */
public class LayoutResIDUtils {

    public static int getLayoutResIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdResIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getStringResIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
