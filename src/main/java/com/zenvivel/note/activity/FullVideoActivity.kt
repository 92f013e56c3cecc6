/*
 * Hosts a full-screen video ad and has no layout of its own: onCreate starts loading through
 * TT_FullVideo, and the listener reports show, click, skip and load-failure events to UMPostUtils.
 * The resumed flag, kept by onPause and onResume, decides what happens once the video is cached:
 * it is either shown or dropped. Error, close and the dropped path all end in finish, which is
 * overridden to remove the exit animation.
 */
package com.zenvivel.note.activity

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import api.fullvideo.FullVideo_API_TT
import com.zenvivel.toutiaolibrary.TT_FullVideo
import com.zenvivel.umlibrary.UMPostUtils
import util.AppIconUtil

class FullVideoActivity : AppCompatActivity() {

    /**
     * True only between onResume and onPause; it is read when caching ends, which can happen after
     * the user has left this screen.
     */
    private var resumed = false
    private val showEvent = "fullscreen_chaping_show"
    private val skipEvent = "fullscreen_chaping_skip"
    private val clickEvent = "fullscreen_chaping_click"
    private val pullFailedEvent = "fullscreen_chaping_pullfailed"

    private var video: TT_FullVideo? = null

    private fun loadFullVideo() {
        video = TT_FullVideo()
        // The huawei channel gets its own ad code id; every other channel value, including an
        // unexpected one, gets the default.
        val codeId = if (AppIconUtil.getChannel(applicationContext) == "huawei") {
            "YOUR_HUAWEI_FULLVIDEO_CODE_ID"
        } else {
            "YOUR_FULLVIDEO_CODE_ID"
        }
        video?.LoadTTFullVideo(this, codeId, 1, object : FullVideo_API_TT.TTFullVideoListener {
            override fun onError(code: Int, message: String) {
                val params = HashMap<String, String>()
                params["error"] = "$code-$message"
                UMPostUtils.onEventMap(applicationContext, pullFailedEvent, params)
                Log.e("FullVideoError", "$message--$code")
                finish()
            }

            override fun onObShow() {
                UMPostUtils.onEvent(applicationContext, showEvent)
            }

            override fun onObClose() {
                finish()
            }

            override fun onObVideoBarClick() {
                UMPostUtils.onEvent(applicationContext, clickEvent)
            }

            override fun onVideoComplete() {}

            // If the activity is paused when caching completes, the ad is discarded rather than
            // shown over another screen, and the activity closes.
            override fun onFullScreenVideoCachedReady() {
                if (resumed) {
                    video?.show(this@FullVideoActivity)
                } else {
                    video = null
                    finish()
                }
            }

            override fun onSkippedVideo() {
                UMPostUtils.onEvent(applicationContext, skipEvent)
            }
        })
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadFullVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
        resumed = true
    }
}
