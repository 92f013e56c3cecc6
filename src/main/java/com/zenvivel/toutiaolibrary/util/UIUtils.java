/*
 * Divides pixels by the screen density: 300 px at density 2 gives 150 dip.
 */
package com.zenvivel.toutiaolibrary.util;

import android.content.Context;

public class UIUtils {

    public static float px2dip(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
