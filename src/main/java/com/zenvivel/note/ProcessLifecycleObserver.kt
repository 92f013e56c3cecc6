/*
 * Watches process-wide lifecycle events and opens the full-screen video activity when the app
 * comes back to the foreground after a long enough time in the background. onStop records the
 * time. Each later onStart, except the first, checks membership and ad policy, then compares the
 * seconds spent away with the configured interval. The top activity's simple name, supplied
 * through setActivityName, must not be in the exclusion list. Any exception during this check is
 * printed, and no ad is shown.
 */
package com.zenvivel.note

import ads.AdManager
import adpolicy.AdPolicy
import android.content.Intent
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zenvivel.note.account.AccountViewModel
import com.zenvivel.note.activity.FullVideoActivity

class ProcessLifecycleObserver(private val application: MyApplication): DefaultLifecycleObserver {

    /**
     * True until the first onStart, so the initial launch never triggers an ad.
     */
    private var skipNextStart = true
    private var lastStopTime: Long = 0
    /**
     * Reloaded from the ad config on each attempt. A value of zero or below disables the ad.
     */
    private var adIntervalSeconds = 1
    private var excludedActivities = arrayOf(
        "SplashActivity",
        "WebFeedBackActivity",
        "FullVideoActivity",
        "TTFsEpVkActivity",
        "TTLPActivity"
    )
    /**
     * May be fully qualified; only the text after the last dot is compared with the exclusion
     * list.
     */
    private var activityName: String? = null

    override fun onCreate(owner: LifecycleOwner) {
        Log.e("AppObserver", "onCreate")
    }

    override fun onStart(owner: LifecycleOwner) {
        if (skipNextStart) {
            skipNextStart = false
        } else {
            maybeShowFullVideoAd()
        }
        Log.e("AppObserver", "onStart")
    }

    override fun onResume(owner: LifecycleOwner) {
        Log.e("AppObserver", "onResume")
    }

    override fun onPause(owner: LifecycleOwner) {
        Log.e("AppObserver", "onPause")
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.e("AppObserver", "onStop")

        lastStopTime = System.currentTimeMillis()
    }

    private fun maybeShowFullVideoAd() {
        try {
            // 如果是会员，跳过广告展示
            if(AccountViewModel.getInstance().isMemberValid) {
                Log.e("aaaaaa", "是会员，跳过广告展示");
                return
            }
            if (!AdPolicy.canShowAd(this.application)) {
                return
            }
            adIntervalSeconds = AdManager.getInstance().getConfig().getInterval(this.application, "full_video")
            // The whole time in the background, in seconds.
            val backgroundSeconds = (System.currentTimeMillis() - lastStopTime)/1000
            // Example: stopped at 10000 ms and restarted at 45999 ms gives 35 s. That shows the ad
            // when the interval is 30, but not when it is 35, because the comparison is strict.
            if (backgroundSeconds > adIntervalSeconds && adIntervalSeconds > 0) {
                // 顶部的activity是否在排除列表里。
                this.activityName?.takeIf { it.isNotEmpty() }?.let {
                    // "a.b.SplashActivity" yields "SplashActivity", and a name without dots is
                    // used whole.
                    val parts = it.split(".")
                    val activityName: String? = if (parts.isNullOrEmpty()) {
                        null
                    } else if (parts.size > 1) {
                        parts[parts.size - 1]
                    } else {
                        parts[0]
                    }
                    activityName?.let { name ->
                        var excluded = false
                        for (excludedName in this.excludedActivities) {
                            if (name == excludedName) {
                                excluded = true
                                break
                            }
                        }
                        if (!excluded) {
                            // 未排除，开启新的activity
                            val intent = Intent(application, FullVideoActivity::class.java).apply {
                                // NEW_TASK is required because the activity is started from the
                                // application context, not from an activity.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            application.startActivity(intent)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must be kept current by the caller. While it is null or empty, no ad is ever launched.
     */
    fun setActivityName(activityName: String?) {
        this.activityName = activityName
    }
}
