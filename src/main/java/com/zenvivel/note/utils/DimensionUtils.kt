/*
 * Converts dp to whole pixels.
 */
package com.zenvivel.note.utils

import android.content.Context
import android.content.res.Resources

/**
 * dp to px for every caller. A null context uses the system display metrics.
 */
object DimensionUtils {

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        // Adding 0.5 before truncating rounds half up: 5 dp at density 2.75 gives 13.75 + 0.5,
        // which becomes 14.
        return (dp * density + 0.5f).toInt()
    }
}
