/*
 * Shares the portal's web view through a process-wide field that destroyWebView sets back to null.
 */
package com.dt.h5toolbox

import com.zenvivel.webview.x5.X5WebView

/**
 * Holds the web view that shows the portal, for as long as its screen lives.
 */
object KWebvWebInterface {

    var mWebView: X5WebView? = null

    /** Lets go of the web view; its screen destroys the view itself. */
    fun destroyWebView() {
        mWebView = null
    }
}
