/*
 * Hosts an X5 web view with back and settings buttons inside a LinearLayout, and can offer to put
 * a page shortcut on the desktop. Construction inflates the views; load() then configures the web
 * view, registers the JavaScript bridge and opens the start page. When the web view client's
 * callback fires and KWebvJSInterface.cIconBean is set, the icon is fetched and a shortcut dialog
 * is shown five seconds later. Pressing back in the meantime cancels that dialog. Analytics events
 * are posted on load, when the dialog is shown and when it is confirmed.
 */
package com.dt.h5toolbox

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import api.h5tbx.KWebViewInterface

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import com.zenvivel.umlibrary.UMPostUtils
import com.zenvivel.webview.x5.X5WebView
import com.dt.h5toolbox.bean.CIconBean
import com.dt.h5toolbox.global.SharedPre
import com.dt.h5toolbox.view.CreateIconDialog
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings

import java.util.HashMap

class KWebView(val mActivity: Activity) : LinearLayout(mActivity), KWebViewInterface {

    var mInflater: LayoutInflater? = LayoutInflater.from(mActivity)

    var mWebView: X5WebView? = null

    var mBackImgBtn: ImageButton? = null
    var mSettingImgBtn: ImageButton? = null

    /**
     * Cleared each time a dialog is scheduled and set when the back button actually navigates
     * back; the delayed runnable checks it, so going back within the five seconds drops that
     * dialog.
     */
    var stopDialog: Boolean = false
    init {
        initView()
    }

    companion object {
        private val APP_CACHE_DIRNAME = "/webcache"
    }

    /**
     * Configures the WebView and loads the start page.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initData() {
        // Any exception skips the remaining setup steps and is only printed, so the start page may
        // not load.
        try {
            if (mWebView != null) {
                // The shared bean is consumed once: it is nulled right after scheduling, so later
                // callbacks do not show the same dialog again.
                mWebView!!.setWebViewClient(X5WebView.MyWebViewClient {
                    if (KWebvJSInterface.cIconBean != null) {
                        alertCreateIconDialog(KWebvJSInterface.cIconBean!!)
                        KWebvJSInterface.cIconBean = null
                    }
                })

                mWebView!!.setWebChromeClient(WebChromeClient())

                mWebView!!.addJavascriptInterface(KWebvJSInterface(mActivity.applicationContext, mActivity),
                        KWebvActivity.JSNAME)

                mWebView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE

                // 屏蔽file协议漏洞
                mWebView!!.settings.setAllowFileAccessFromFileURLs(false)
                mWebView!!.settings.setAllowFileAccess(false)
                mWebView!!.settings.setAllowUniversalAccessFromFileURLs(false)

                // Publishes this web view through KWebvWebInterface's shared field so code there
                // can reach it.
                KWebvWebInterface.mWebView = this.mWebView

                mWebView!!.isFocusable = true
                mWebView!!.requestFocus()
                // Focus is requested again on each down or up; returning false still lets the web
                // view handle the touch itself.
                mWebView!!.setOnTouchListener { v, event ->
                    val action = event.action
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                        if (!v.hasFocus()) {
                            v.requestFocus()
                        }
                    }
                    false
                }

                // Begin to show
                mWebView!!.loadUrl(KWebvActivity.BASE_PATH)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun alertCreateIconDialog(cIconBean: CIconBean) {
        // The title is HTML, with the bean's name placed inside the font tag.
        var title = "建议在桌面创建快捷方式，方便以后浏览<font color='#fe653c'>"+cIconBean.name+"</font>"
        stopDialog = false
        // Both Glide caches are skipped, so the icon is fetched fresh each time; the dialog is
        // scheduled only when the bitmap is ready, so a failed load shows no dialog.
        Glide.with(mActivity).asBitmap().load(cIconBean.icon).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // 加载图片后延迟5秒再弹出对话框
                Handler().postDelayed({
                    if(!stopDialog){
                        analyDialogShow(cIconBean.url)
                        CreateIconDialog(mActivity, R.style.dialog, title) { dialog, confirm ->
                            if (confirm) {
                                analyDialogCreate(cIconBean.url)
                                // On confirm the bean's id is stored through SharedPre and the
                                // dialog is dismissed; this listener does nothing when confirm is
                                // false.
                                SharedPre.setCreateIconUrl(mActivity,cIconBean.id)
                                dialog.dismiss()
                            }
                        }.show()
                    }

                }, 5000)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    fun analyDialogCreate(url:String){
        val map = HashMap<String,String>()
        map["url"] = url
        UMPostUtils.onEventMap(mActivity,"h5_popup_create",map)
    }

    fun analyDialogShow(url:String){
        val map = HashMap<String,String>()
        map["url"] = url
        UMPostUtils.onEventMap(mActivity,"h5_popup",map)
    }

    /**
     * Nulling the field makes repeated calls do nothing, and the back button's null check stops it
     * from touching a destroyed view.
     */
    fun destory() {
        if (mWebView != null) {
            mWebView!!.destroy()
            mWebView = null
        }

    }

    fun initView() {
        // Inflated with no parent and then attached to this layout by addView below.
        val v = mInflater!!.inflate(R.layout.h5b_main_layout, null)
        mWebView = v.findViewById(R.id.x5webview)
        mBackImgBtn = v.findViewById(R.id.ibtn_back)
        mSettingImgBtn = v.findViewById(R.id.ibtn_setting)

        mBackImgBtn!!.setOnClickListener {
            if (mWebView != null) {
                if (mWebView!!.canGoBack()) {
                    mWebView!!.goBack() // goBack()表示返回WebView的上一页面
                    // Set only when a previous page existed, so a back press with no history
                    // leaves a pending dialog alone.
                    stopDialog = true
                }
            }
        }
        this.addView(v)
    }

    /**
     * initView has already run in init, so the web view exists before initData configures it.
     */
    fun load() {
        initData()
        UMPostUtils.onEvent(mActivity,"newh5box_load")
    }

    /**
     * If the settings button was not found, the listener is silently not attached.
     */
    fun setSettingOnClickListener(listener: View.OnClickListener) {
        if (mSettingImgBtn != null) {
            mSettingImgBtn!!.setOnClickListener(listener)
        }
    }
}
