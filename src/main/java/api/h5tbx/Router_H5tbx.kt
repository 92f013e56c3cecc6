/*
 * Builds the intent for the H5 tool-box portal screen through one instance made with the class.
 */
package api.h5tbx

import android.content.Context
import android.content.Intent

import com.dt.h5toolbox.KWebvActivity

/**
 * The way into the H5 tool-box portal.
 */
class Router_H5tbx private constructor() {

    companion object {
        private val sInstance = Router_H5tbx()

        @JvmStatic
        fun getInstance(): Router_H5tbx? {
            return sInstance
        }
    }

    /**
     * The portal's intent; jumpType is KWebvActivity.JUMP_INNER_APP or JUMP_FROM_NOTIFCATION.
     */
    fun getKWebviewActivity(context: Context, jumpType: Int): Intent {
        val intent = Intent(context, KWebvActivity::class.java)
        intent.putExtra("jumpType", jumpType)
        // Only builds the intent; the caller starts it.
        return intent
    }
}
