/*
 * Callers can leave their log calls in place; the arguments are still built before these methods
 * discard them.
 */
package com.zenvivel.note.utils;

// 日志输出已关闭，以下方法均为空实现
public class LogUtils {

    public static void logInfo(String tag, String msg) {
    }

    public static void logError(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }


}
