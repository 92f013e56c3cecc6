/*
 * Loads a splash ad through the SDK's SplashAD into the given container and forwards its callbacks
 * to an optional SplashListener. Each call builds a fresh SplashAD whose anonymous listener closes
 * over the caller's listener and skip button. Nothing happens until fetchAndShowIn runs on the
 * last line.
 */
package api.txSplash

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView

import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class TX_Splash : Splash_API_TX() {
    private val SKIP_TEXT = "跳过 %d"

    /**
     * The context is cast to Activity?, so passing a non-Activity context throws
     * ClassCastException before any ad is requested.
     */
    override fun SplashTx(context: Context?, view: ViewGroup, skipBtn: TextView, adposid: String, listener: SplashListener?) {
        val splashAD = SplashAD(context as Activity?, skipBtn, adposid,object : SplashADListener {
            override fun onNoAD(error: AdError?) {
                Log.e("TX", "NOAD:" + error?.errorMsg)
                // When error is null, errorCode.toString() yields the string "null", so the
                // listener gets onFailed("null", null).
                listener?.onFailed(error?.errorCode.toString(), error?.errorMsg ?: null)
            }

            override fun onADDismissed() {
                listener?.onDismissed()
            }

            override fun onADPresent() {
                listener?.onPresent()
            }

            override fun onADClicked() {
                listener?.onClick()
            }

            override fun onADTick(millisUntilFinished: Long) {
                // Rounds the remaining time to whole seconds: 4400 ms gives 4.4 and shows 4, while
                // 4500 ms gives 4.5 and shows 5.
                skipBtn.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)))
            }

            override fun onADExposure() {

            }

            override fun onADLoaded(expireTimestamp: Long) {
                listener?.onLoaded()
            }

        }, 5000)

        splashAD.fetchAndShowIn(view)


    }

}
