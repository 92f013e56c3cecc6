/*
 * Offers a destroy call for the portal's close, with an empty body.
 */
package com.dt.h5toolbox.download

/**
 * The portal's downloads. Nothing in this build starts one, so there is nothing to cancel when
 * the portal closes.
 */
object DownloadManager {

    fun destroy() {
    }
}
