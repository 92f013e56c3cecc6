package adpolicy

import android.app.Activity
import android.content.Context
import ads.AdManager

/**
 * Which ads may show, from the switches [AdManager] reads: "splash" for the splash ad,
 * "full_video" for the full-screen video.
 */
object AdPolicy {

    /** Java callers that hold the policy as a value (`AdPolicy.policy.shouldShowAd(...)`). */
    @JvmField
    val policy = this

    private fun config() = AdManager.getInstance().getConfig()

    /** The splash ad switch. */
    fun isVip(context: Context): Boolean = config().isOpen(context, "splash")

    /** With ads off the splash only counts down and loads no ad. */
    fun isHalfSplash(context: Context): Boolean = !AdManager.getInstance().isAdEnabled(context)

    fun canShowAd(context: Context): Boolean = AdManager.getInstance().isAdEnabled(context)

    /** The full-screen video after the splash. */
    fun shouldShowAd(activity: Activity): Boolean = config().isOpen(activity, "full_video")
}
