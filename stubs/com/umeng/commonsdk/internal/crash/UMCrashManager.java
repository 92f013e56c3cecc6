// Stand-in for the Umeng SDK's crash reporter (not served by any registry here).
// Plain: it logs what it is given and sends nothing.
package com.umeng.commonsdk.internal.crash;

import android.content.Context;
import android.util.Log;

public class UMCrashManager {
    public static void reportCrash(Context context, Throwable e) {
        Log.e("UMCrashManager", "reportCrash", e);
    }
}
