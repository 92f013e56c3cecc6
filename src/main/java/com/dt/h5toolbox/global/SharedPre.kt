/*
 * Keeps one URL string under the key "url" in the private "h5_config" preferences file; the setter
 * saves it and the getter reads it back.
 */
package com.dt.h5toolbox.global

import android.content.Context

object SharedPre {

    private val PREFS_FILE = "h5_config"

    fun getCreateIconUrl(cxt: Context): String {

        val settings = cxt.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
        // Returns an empty string until the setter has stored a value.
        val iconUrl = settings.getString("url", "")
        return iconUrl!!
    }

    fun setCreateIconUrl(cxt:Context,url: String) {

        val settings = cxt.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putString("url", url)
        editor.commit()
    }
}
