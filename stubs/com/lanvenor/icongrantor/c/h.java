// Small working replacement for the IconGrantor library's log helper (not served by any registry).
package com.lanvenor.icongrantor.c;

import android.util.Log;

public class h {
    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }
}
