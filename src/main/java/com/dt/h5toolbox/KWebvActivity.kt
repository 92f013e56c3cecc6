/*
 * Hosts an X5 web view that loads a fixed portal page and exposes a JavaScript bridge to it under
 * JSNAME. The view is kept in a companion field and shared with KWebvWebInterface, so it outlives
 * any single instance, and onDestroy tears it down only while it still belongs to this screen.
 * When the web view client fires its callback, a shortcut bean left pending by the bridge is
 * consumed and, after its icon loads and a five-second wait, offered as a create-shortcut dialog
 * that back navigation can cancel. The screen logs analytics events for dialogs, install results,
 * notification launches and page pause and resume.
 */
package com.dt.h5toolbox

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import com.zenvivel.umlibrary.UMPostUtils
import com.zenvivel.webview.x5.X5WebView
import com.dt.h5toolbox.bean.CIconBean
import com.dt.h5toolbox.download.DownloadManager
import com.dt.h5toolbox.global.SharedPre
import com.dt.h5toolbox.view.CreateIconDialog
import com.pelverix.body.About
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings

import java.util.HashMap

class KWebvActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set to this in onCreate and dereferenced with !! by the dialog and analytics methods, so
     * those must only run after onCreate.
     */
    private var mContext: Context? = null

    private var mRlroot: RelativeLayout? = null
    private var mLlreflesh: LinearLayout?= null
    private var mBackImgBtn: ImageButton? = null
    private var mSettingBtn: ImageButton? = null

    companion object {
        /**
         * Held in the companion, so it is shared by every instance; it holds the newest instance's
         * view, and only that instance's onDestroy nulls it.
         */
        var sWebView: X5WebView? = null
        val BASE_PATH = "https://h5.portal.example:8080/#/"
        val JSNAME = "NativeInterface" //门户网站与APP对应实现的字段
        /**
         * Read from the "jumpType" extra; they decide where the settings button leads and whether
         * a notification click is logged.
         */
        val JUMP_INNER_APP:Int  = 0
        val JUMP_FROM_NOTIFCATION:Int = 1
    }

    private var JumpType = 0
    private fun initData() {
        try {
            // The pending bean is shown once and then cleared, so later callbacks show nothing
            // until the bridge sets a new bean.
            val callBack =
                    X5WebView.WebViewCallBack {
                        if (null != KWebvJSInterface.cIconBean) {
                            alertCreateIconDialog(KWebvJSInterface.cIconBean!!)
                            KWebvJSInterface.cIconBean = null
                        }
                    }

            // initView must run first, since every line here dereferences sWebView with !!. The
            // catch only prints the exception, which leaves the page unloaded.
            sWebView!!.webViewClient = X5WebView.MyWebViewClient(callBack)
            sWebView!!.webChromeClient = WebChromeClient()
            sWebView!!.addJavascriptInterface(KWebvJSInterface(applicationContext, this), JSNAME)
            sWebView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // 1024L * 1024 * 30 is 31,457,280 bytes, and the Long literal keeps the product in
            // Long arithmetic.
            sWebView!!.settings.setAppCacheMaxSize (1024L * 1024 * 30)
            sWebView!!.settings.setAllowFileAccessFromFileURLs(false)
            sWebView!!.settings.setAllowUniversalAccessFromFileURLs(false)

            // The same view is handed to the interface; onDestroy compares against it by identity
            // before destroying through the interface.
            KWebvWebInterface.mWebView = sWebView
            sWebView!!.loadUrl(BASE_PATH)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initView() {

        mRlroot = this.findViewById(R.id.rl_root)
        // Overwrites the shared companion field, replacing any view an earlier instance stored
        // there.
        sWebView = this.findViewById(R.id.x5webview)
        mLlreflesh = this.findViewById(R.id.ll_reflesh)
        mBackImgBtn = this.findViewById(R.id.ibtn_back)
        mSettingBtn = this.findViewById(R.id.ibtn_setting)

        mSettingBtn!!.setOnClickListener(this)
        mLlreflesh!!.setOnClickListener(this)
        mBackImgBtn!!.setOnClickListener(this)
    }


    private fun reload() {
        sWebView!!.loadUrl(BASE_PATH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.h5b_main_layout)
        mContext = this

        initView()
        initData()

        if (intent != null) {
            // A missing extra defaults to 0, which is JUMP_INNER_APP.
            JumpType = intent.getIntExtra("jumpType",0)

            if (JumpType == JUMP_FROM_NOTIFCATION) {
                UMPostUtils.onEvent(this,"notih5box_click")
            }
        }

    }

    /**
     * Reset to false by each dialog request and set to true by either back path. It is read only
     * when the delayed post runs, so a back press within five seconds of the icon loading
     * suppresses the dialog.
     */
    var stopDialog = false
    /**
     * 唤起创建快捷方式的提示弹窗
     *
     * @param cIconBean
     */
    fun alertCreateIconDialog(cIconBean: CIconBean) {
        stopDialog = false
        val title = "建议在桌面创建快捷方式，方便以后浏览<font color='#fe653c'>" + cIconBean.name + "</font>"
        // The dialog appears only after the icon bitmap is ready. If the load fails,
        // CustomTarget's default failure handling does nothing, so no dialog is shown.
        Glide.with(mContext!!).asBitmap().load(cIconBean.icon)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        Handler().postDelayed({
                            if (!stopDialog) {
                                // The show event is logged before the dialog opens. The create
                                // event, the stored shortcut id and the dismissal happen only when
                                // isOK is true.
                                analyDialogShow(cIconBean.url)
                                val dialog = CreateIconDialog(mContext, R.style.dialog, title) { dialog, isOK ->
                                    if (isOK) {
                                        analyDialogCreate(cIconBean.url)
                                        // Stores the bean's id, not its url, even though the
                                        // analytics events use the url.
                                        SharedPre.setCreateIconUrl(mContext!!, cIconBean.id)
                                        dialog.dismiss()
                                    }
                                }
                                dialog.show()
                            }
                        }, 5000)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })


    }

    override fun onPause() {
        super.onPause()
        // Reports the same page name as onResume so the analytics pair matches.
        UMPostUtils.onFragmentPause(this, "NewH5BoxActivity")
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onFragmentResume(this, "NewH5BoxActivity")
    }

    fun analyDialogCreate(url:String) {
        val map = HashMap<String, String>()
        map.put("url",url)
        UMPostUtils.onEventMap(mContext!!,"h5_popup_create", map)
    }

    fun analyDialogShow(url:String) {
        val map = HashMap<String, String>()
        map.put("url",url)
        UMPostUtils.onEventMap(mContext!!,"h5_popup", map)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // With EXTRA_RETURN_RESULT the installer answers RESULT_OK when installed and
            // RESULT_CANCELED when the user cancels; every other code counts as failed.
            888 -> when(resultCode) {
                    RESULT_OK ->
                        UMPostUtils.onEvent(this@KWebvActivity,"dl_install_ok")
                    RESULT_CANCELED ->
                        UMPostUtils.onEvent(this@KWebvActivity,"dl_install_cannel")
                    else ->  UMPostUtils.onEvent(this@KWebvActivity,"dl_install_failed")
                }
        }


    }




    override fun onDestroy() {
        super.onDestroy()
        // This screen's own web view; a newer instance may since hold sWebView and the interface's.
        val webView: X5WebView? = findViewById(R.id.x5webview)
        // Identity comparison, so the interface's view is destroyed only if it is still this
        // screen's view.
        if (KWebvWebInterface.mWebView === webView) {
            KWebvWebInterface.destroyWebView()
        }
        // Runs on every destroy, whether or not this screen owns the shared web view.
        DownloadManager.destroy()
        if (webView != null) {
            // Detaches the view from its parent before destroying it; the static reference is
            // nulled only afterwards, and only while it still holds this screen's view.
            mRlroot!!.removeView(webView)
            webView.destroy()
            if (sWebView === webView) {
                sWebView = null
            }
        }
    }

    override fun onBackPressed() {
        if (sWebView != null) {
            // Steps back through web history first and finishes the screen only when no history
            // remains. In both cases the pending dialog is then cancelled.
            if (sWebView!!.canGoBack()) {
                sWebView!!.goBack()
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
        stopDialog = true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_reflesh -> reload()

            R.id.ibtn_back -> {
                // Like a system back press, this one also cancels a pending shortcut dialog.
                stopDialog = true
                try {
                    if (sWebView != null) {
                        if (sWebView!!.canGoBack()) {
                            sWebView!!.goBack()
                            return
                        }
                    }
                    // Inside the class body this calls AppCompatActivity's back handling directly,
                    // skipping this class's override. Any exception from this branch is discarded.
                    super.onBackPressed()
                } catch (e: Exception) {
                }
            }

            R.id.ibtn_setting -> {
                // Any other JumpType value makes the settings button do nothing.
                if (this.JumpType == JUMP_INNER_APP ) {
                    About.getInstance(this).jumpAboutActivity()
                } else if (this.JumpType == JUMP_FROM_NOTIFCATION) {
                    this.startActivity(Intent("com.notification.setting"))
                }
            }
        }

    }


}
