/*
 * Saves SharedPreferences edits with apply when the runtime has it and with commit otherwise. The
 * apply method is looked up once, by reflection, in the static initializer.
 */
package com.zenvivel.note.utils;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class SharedPreferencesCompat {

    /**
     * Null when Editor has no apply method, which sends every apply() call straight to commit.
     */
    private static final Method applyMethod;
    
    /**
     * Reflective handles for getStringSet and putStringSet; both are set to null if either lookup
     * fails.
     */
    private static Method getStringSetMethod;
    
    private static Method putStringSetMethod;

    static {
        Method m;
        try {
            m = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            // fall back
            m = null;
        }
        applyMethod = m;
        try {
            Class<SharedPreferences> sharedPreferencesClass = SharedPreferences.class;
            getStringSetMethod = sharedPreferencesClass.getMethod("getStringSet", String.class, Set.class);
            Class<SharedPreferences.Editor> clazz = SharedPreferences.Editor.class;
            putStringSetMethod = clazz.getMethod("putStringSet", String.class, Set.class);
        } catch (NoSuchMethodException e) {
            getStringSetMethod = null;
            putStringSetMethod = null;
        }
    }

    public static void apply(SharedPreferences.Editor editor) {
        // If invoking apply throws an access or invocation error, control falls through to commit,
        // so the edit is still written synchronously.
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor);
                return;
            } catch (IllegalAccessException unused) {
                // fall through
            } catch (InvocationTargetException unused) {
                // fall through
            }
        }
        editor.commit();
    }
}
