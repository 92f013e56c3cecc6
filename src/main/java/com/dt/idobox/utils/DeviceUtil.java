/*
 * Reads the language code of the JVM's current default locale.
 */
package com.dt.idobox.utils;

import java.util.Locale;

public class DeviceUtil {

    // 当前系统语言，如 zh、en
    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
