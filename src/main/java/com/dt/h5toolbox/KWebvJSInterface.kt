/*
 * Takes the desktop-icon offer from the portal page through a JavaScript bridge method and keeps
 * it in a companion field shared with the screen.
 */
package com.dt.h5toolbox

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface

import com.dt.h5toolbox.bean.CIconBean
import com.dt.h5toolbox.global.SharedPre

/**
 * The portal page's bridge, registered as "NativeInterface". The page hands over the desktop icon
 * it offers; the screen shows the offer when the page has finished loading.
 */
class KWebvJSInterface(val mContext: Context, val mActivity: Activity) {

    companion object {
        /**
         * Volatile because bridge calls arrive on a thread other than the main thread, while the
         * screen reads the offer on its own thread.
         */
        @Volatile
        var cIconBean: CIconBean? = null
    }

    /**
     * Keeps the icon for the offer, unless the user has already created the one with this id.
     */
    @JavascriptInterface
    fun createIcon(name: String, icon: String, url: String, id: String) {
        if (SharedPre.getCreateIconUrl(mContext) != id) {
            cIconBean = CIconBean(name, icon, url, id)
        }
    }
}
