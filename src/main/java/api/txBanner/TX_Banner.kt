/*
 * Creates, sizes, places and loads a UnifiedBannerView inside a caller's container, and forwards
 * each banner listener event to an optional LoadBannerCallBack. The banner field holds the current
 * banner: loadBanner destroys any previous one before building the next, and bannerDestroy
 * releases it. The banner is as wide as the display, and its height is that width divided by 6.4.
 */
package api.txBanner

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

class TX_Banner : BannerAPI_TX() {
    private var banner:  UnifiedBannerView?  = null
        private fun getUnifiedBannerLayoutParams(context: Context): FrameLayout.LayoutParams {
            val size = Point()
            val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getSize(size)
            // The height keeps a 6.4:1 ratio. For example, a 1080-pixel-wide display gives
            // round(1080 / 6.4) = round(168.75) = 169 pixels.
            return FrameLayout.LayoutParams(size.x, Math.round(size.x / 6.4.toFloat()))
        }

        /**
         * Does nothing when no banner has been loaded yet.
         */
        override fun bannerDestroy() {
            if (null != banner) {
                banner!!.destroy()
            }
        }

        override fun loadBanner(context: Activity?, bannerContainer: ViewGroup, posId: String?,refreshTime:Int,
                                callBack: BannerAPI_TX.LoadBannerCallBack?): View {
            // Empties the container first so that only the new banner view ends up inside it.
            bannerContainer.removeAllViews()
            if (null != banner) {
                banner!!.destroy()
            }
            banner = UnifiedBannerView(context, posId, object : UnifiedBannerADListener {
                override fun onNoAD(adError: AdError?) {
                    if (callBack != null) {
                        // If adError is null, the safe call yields null and toString() turns it
                        // into the text "null", so the code argument is never null while the
                        // message can be.
                        callBack.onNoBanner(adError?.getErrorCode().toString(), adError?.errorMsg)
                    }
                }
                override fun onADReceive() {
                    if (callBack != null) {
                        callBack.onBannerReceiv()
                    }
                }
                override fun onADExposure() {
                    if (callBack != null) {
                        callBack.onBannerExposure()
                    }
                }
                override fun onADClosed() {
                    if (callBack != null) {
                        callBack.onBannerClosed()
                    }
                }
                override fun onADClicked() {
                    if (callBack != null) {
                        callBack.onBannerClicked()
                    }
                }
                override fun onADLeftApplication() {
                    if (callBack != null) {
                        callBack.onBannerLeftApplication()
                    }
                }
                override fun onADOpenOverlay() {
                    if (callBack != null) {
                        callBack.onBannerOpenOverlay()
                    }
                }
                override fun onADCloseOverlay() {
                    if (callBack != null) {
                        callBack.onBannerCloseOverlay()
                    }
                }
            })
            banner!!.setRefresh(refreshTime)
            // The context must not be null here. The !! throws NullPointerException, and by then
            // the banner has already been created and assigned.
            bannerContainer.addView(banner, getUnifiedBannerLayoutParams(context!!))
            banner!!.loadAD()
            // Returns the same view that was just added to the container.
            return banner as UnifiedBannerView
        }
}
