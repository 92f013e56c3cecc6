/*
 * GiftManager fetches a list of promotion entries through GFHttpUtils, keeps them, and later shows
 * one entry at a time on a caller's Button or ImageView. The position to show next is stored
 * through GFConfig, with separate counters for buttons and images, and advances after each
 * successful display. Pull, show and click events go to UMPostUtils, and outcomes are reported to
 * an OnGiftListener. The expected order is setOnGiftListener, then giftExecute, then showBtn or
 * showGif once loadDataSuccess arrives. Both views write the static GFHttpUtils flags isLiCaiShow
 * and isAccountShow, which giftExecute clears before each fetch.
 */
package com.ralrotro.two.box

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import api.global.X5WebViewActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenvivel.umlibrary.UMPostUtils
import common.base.utils.AppInfoUtils
import common.base.utils.BrowserUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Registers itself as the response listener of each GFHttpUtils it creates, so the fetch result
 * comes back through OnSucessExecuteListener or onFaileExecutedListener.
 */
class GiftManager(private val mContext: Context) :
    GFHttpUtils.OnResponseListener {
    private val versionName: String
    /**
     * Stays null until a response with at least one entry arrives; showBtn dereferences it without
     * a check, so it needs a prior loadDataSuccess.
     */
    private var boxBeens: List<GFCarouselBean>? = null
    private var onGiftListener: OnGiftListener? = null
    /**
     * Indices of the entries last shown by showBtn and showGif; giftExecute sets both back to 0.
     */
    private var nowBtnShowIndex = 0
    private var nowGifShowIndex = 0
    /**
     * Set only in giftExecute, so it reads false until the first fetch; it switches event names,
     * event map keys and the webview tag.
     */
    private var isCalculator = false

    /**
     * 轮播到下一条，超出数量后从头开始
     */
    private fun carouselList(index: Int, islicai: Boolean) {
        if (islicai) {
            val btnIndex = GFConfig.getListBtn(mContext) + 1
            if (btnIndex >= index) {
                GFConfig.setListBtn(mContext, 0)
            } else {
                GFConfig.setListBtn(mContext, btnIndex)
            }
        } else {
            val rotationIndex = GFConfig.getListGif(mContext) + 1
            if (rotationIndex >= index) {
                GFConfig.setListGif(mContext, 0)
            } else {
                GFConfig.setListGif(mContext, rotationIndex)
            }
        }
    }

    /**
     * Builds the value "position|day|versionName|url" with the date at day precision. In
     * calculator mode the map key is "index" and islicai picks h_click00 or h_click01; otherwise
     * the key is the entry code and the event is h_click.
     */
    private fun onPostCLICK(code: String, url: String, index: String, islicai: Boolean) {
        val map = HashMap<String, String>()
        val date = Date()
        val time = simpleDateFormat.format(date)
        if (isCalculator) {
            map["index"] = index + "|" + time + "|" + versionName + "|" + url
            if (islicai) {
                UMPostUtils.onEventMap(mContext, "h_click00", map)
            } else {
                UMPostUtils.onEventMap(mContext, "h_click01", map)
            }
        } else {
            map[code] = index + "|" + time + "|" + versionName + "|" + url
            UMPostUtils.onEventMap(mContext, "h_click", map)
        }
    }

    /**
     * Sends a display event whose value has the same fields as the click event; the event is
     * h_show01 under the key "index" in calculator mode, or h_show keyed by the code.
     */
    private fun onPostShow(code: String, url: String, index: String) {
        val date = Date()
        val map = HashMap<String, String>()
        val time = simpleDateFormat.format(date)
        if (isCalculator) {
            map["index"] = "$index |$time|$versionName|$url"
            UMPostUtils.onEventMap(mContext, "h_show01", map)
        } else {
            map[code] = "$index |$time|$versionName|$url"
            UMPostUtils.onEventMap(mContext, "h_show", map)
        }
    }

    /**
     * openType "browser" opens an external browser and "webview" opens X5WebViewActivity, tagged
     * calculate01 for images or calculate00 for buttons in calculator mode. Any other value opens
     * nothing. Any exception is reported to the listener as showGiftFailed.
     */
    private fun openUrl(toUrl: String, openType: String, isgif: Boolean) {
        try {
            if ("browser" == openType) {
                BrowserUtils.openBrowser(mContext, toUrl)
            } else if ("webview" == openType) {
                if (isCalculator) {
                    if (isgif) {
                        X5WebViewActivity.startX5WebViewActivityTwo(
                            mContext,
                            toUrl,
                            "calculate01"
                        )
                    } else {
                        X5WebViewActivity.startX5WebViewActivityTwo(
                            mContext,
                            toUrl,
                            "calculate00"
                        )
                    }
                } else {
                    X5WebViewActivity.startX5WebViewActivityTwo(mContext, toUrl)
                }
            }
            // The third-party privacy notice is shown for every openType that did not throw,
            // including ones that opened nothing.
            Toast.makeText(
                mContext,
                "该页面由第三方提供，请注意隐私安全",
                Toast.LENGTH_SHORT
            )
                .show()
        } catch (e: Exception) {
            if (onGiftListener != null) {
                onGiftListener!!.showGiftFailed()
            }
        }
    }

    /**
     * Only a non-empty list replaces boxBeens; a null or empty list counts as a failed pull and
     * keeps whatever list was stored before.
     */
    override fun OnSucessExecuteListener(boxBeens: List<GFCarouselBean>?) {
        if (boxBeens != null && boxBeens.isNotEmpty()) {
            this.boxBeens = boxBeens
            if (isCalculator) UMPostUtils.onEvent(mContext, "h_pullsucceed00") else UMPostUtils.onEvent(
                mContext,
                "h_pullsucceed"
            )
            if (onGiftListener != null) {
                onGiftListener!!.loadDataSuccess()
            }
        } else {
            UMPostUtils.onEvent(mContext, "h_pullfailed")
            if (onGiftListener != null) {
                onGiftListener!!.loadDataFailed()
            }
        }
    }

    /**
     * 请求导流数据
     */
    protected fun giftExecute() {
        // The calculator check is recomputed on every fetch before any event is sent.
        isCalculator = mContext.packageName == "com.ibox.calculators"
        // With no network, the request is skipped and the listener gets showGiftFailed, not
        // loadDataFailed.
        if (!NetworkUtils.isNetworkAvaialble(mContext)) {
            if (onGiftListener != null) {
                onGiftListener!!.showGiftFailed()
            }
            return
        }
        // Clears the shared display flags and both indices before the new request, so old values
        // are not read while it runs.
        GFHttpUtils.isAccountShow = false
        GFHttpUtils.isLiCaiShow = false
        nowBtnShowIndex = 0
        nowGifShowIndex = 0
        val httpUtils = GFHttpUtils(
            mContext
        )
        httpUtils.setOnResponseListener(this@GiftManager)
        httpUtils.getData()
    }

    /**
     * 返回当前展示的按钮index
     */
    protected fun gteNowBtnShowIndex(): Int {
        // Holds the index picked by the most recent showBtn, or 0 after giftExecute.
        return nowBtnShowIndex
    }

    /**
     * 如果展示了之后才能获取到当前展示的是哪条数据
     */
    protected fun gteNowGifShowIndex(): Int {
        // Holds the index picked by the most recent showGif, whether or not its image finished
        // loading.
        return nowGifShowIndex
    }

    /**
     * 数据获取失败
     */
    override fun onFaileExecutedListener() {
        // Also called directly by showBtn and showGif when no entry matches, so h_pullfailed and
        // loadDataFailed cover both a failed fetch and a missing entry.
        UMPostUtils.onEvent(mContext, "h_pullfailed")
        if (onGiftListener != null) {
            onGiftListener!!.loadDataFailed()
        }
    }

    /**
     * 导流回调监听
     */
    protected interface OnGiftListener {
        fun loadDataSuccess()
        fun loadDataFailed()
        fun showGiftSuccess()
        fun showGiftFailed()
    }

    /**
     * 设置监听
     *
     * @param onListener
     */
    protected fun setOnGiftListener(onListener: OnGiftListener) {
        onGiftListener = onListener
    }

    /**
     * 展示按钮样式
     *
     * @param code
     * @param btnview
     */
    protected fun showBtn(code: String, btnview: Button) {
        // Finds the last entry whose code matches and whose adType is "button". For entries
        // [A/button, A/icon, A/button] and code A, the third entry wins. The outer loop repeats
        // the same scan, so the result matches a single pass.
        val beens = boxBeens
        var carouselBean: GFCarouselBean? = null
        for (i in beens!!.indices) {
            val sizeIndex: MutableList<Int> =
                ArrayList()
            for (index in beens.indices) {
                if (code == beens[index].code) {
                    sizeIndex.add(index)
                }
            }
            for (position in sizeIndex) {
                if (beens[position].adType == "button") {
                    carouselBean = beens[position]
                }
            }
        }
        if (carouselBean != null) {
            val beanRotation = carouselBean
            btnview.visibility = View.VISIBLE
            var nowBtnShowIndex = 0
            // A stored counter past the end, as after the list shrank, is reset. With three cons
            // and a stored 5, entry 0 is shown, and carouselList then stores 1.
            if (beanRotation.cons.size <= GFConfig.getListBtn(
                    mContext
                )
            ) {
                GFConfig.setListBtn(mContext, 0)
            } else {
                nowBtnShowIndex = GFConfig.getListBtn(mContext)
            }
            this.nowBtnShowIndex = nowBtnShowIndex
            // The URL and open type travel on the view as tags, and the click listener reads them
            // back at click time.
            btnview.setTag(R.string.type_h5url, beanRotation.cons[nowBtnShowIndex].h5url)
            btnview.setTag(R.string.type_opentype, beanRotation.cons[nowBtnShowIndex].openType)
            val date = Date()
            val map = HashMap<String, String>()
            val time = simpleDateFormat.format(date)
            // Unlike showGif, the button counts as shown as soon as its listener and tags are set,
            // with no load to wait for.
            if (isCalculator) {
                val map1 = HashMap<String, String>()
                map1["index"] =
                    nowBtnShowIndex.toString() + "|" + time + "|" + versionName + "|" + beanRotation.cons[nowBtnShowIndex].h5url
                UMPostUtils.onEventMap(mContext, "h_show00", map1)
            } else {
                map[code] =
                    nowBtnShowIndex.toString() + "|" + time + "|" + versionName + "|" + beanRotation.cons[nowBtnShowIndex].h5url
                UMPostUtils.onEventMap(mContext, "h_show", map)
            }
            // An immutable copy is needed because the click lambda captures this position for the
            // click event.
            val finalNowBtnShowIndex = nowBtnShowIndex
            btnview.setOnClickListener { v ->
                val openType = v.getTag(R.string.type_opentype) as String
                val toUrl = v.getTag(R.string.type_h5url) as String
                onPostCLICK(code, toUrl, finalNowBtnShowIndex.toString(), true)
                openUrl(toUrl, openType, false)
            }
            GFHttpUtils.isLiCaiShow = true
            if (onGiftListener != null) {
                onGiftListener!!.showGiftSuccess()
            }
            // Advanced only after display, so the next showBtn call shows the following entry.
            carouselList(beanRotation.cons.size, true)
        } else {
            if (onGiftListener != null) {
                // Runs only when a listener is set, so without one a missing button entry sends no
                // h_pullfailed event.
                onFaileExecutedListener()
            }
        }
    }

    /**
     * 展示GIF（动态导流）
     *
     * @param boxcode
     * @param carouselImgview
     */
    protected fun showGif(boxcode: String, carouselImgview: ImageView) {
        // Unlike showBtn, this returns silently when nothing has been fetched yet.
        if (boxBeens == null) {
            return
        }
        val beens = boxBeens
        var carouselBean: GFCarouselBean? = null
        // Same last-match scan as showBtn, but it looks for adType "icon".
        for (i in beens!!.indices) {
            val sizeIndex: MutableList<Int> =
                ArrayList()
            for (index in beens.indices) {
                if (boxcode == beens[index].code) {
                    sizeIndex.add(index)
                }
            }
            for (position in sizeIndex) {
                if (beens[position].adType == "icon") {
                    carouselBean = beens[position]
                }
            }
        }
        if (carouselBean != null) {
            val beanRotation = carouselBean
            if (isCalculator) {
                // Sent when an icon entry is found, before its image loads.
                UMPostUtils.onEvent(mContext, "h_pullsucceed01")
            }
            var nowGifShowIndex = 0
            // Same out-of-range reset as the button counter, applied to the image counter.
            if (beanRotation.cons.size <= GFConfig.getListGif(
                    mContext
                )
            ) {
                GFConfig.setListGif(mContext, 0)
            } else {
                nowGifShowIndex = GFConfig.getListGif(mContext)
            }
            this.nowGifShowIndex = nowGifShowIndex
            carouselImgview.visibility = View.VISIBLE
            carouselImgview.setTag(R.string.type_h5url, beanRotation.cons[nowGifShowIndex].h5url)
            carouselImgview.setTag(
                R.string.type_opentype,
                beanRotation.cons[nowGifShowIndex].openType
            )
            val finalPos = nowGifShowIndex
            carouselImgview.setOnClickListener { v ->
                val openType = v.getTag(R.string.type_opentype) as String
                val toUrl = v.getTag(R.string.type_h5url) as String
                onPostCLICK(boxcode, toUrl, finalPos.toString(), false)
                openUrl(toUrl, openType, true)
            }
            // For an isgif value of 1, the show event, the counter advance and isAccountShow =
            // true wait for Glide's onResourceReady, so a failed load leaves the counter unchanged
            // and the same entry is tried next time.
            if (beanRotation.cons[nowGifShowIndex].isgif == 1) {
                Glide.with(mContext)
                    .load(beanRotation.cons[nowGifShowIndex].iconPath)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            UMPostUtils.onEvent(mContext, "h_pullfailed")
                            if (onGiftListener != null) {
                                onGiftListener!!.showGiftFailed()
                            }
                            GFHttpUtils.isAccountShow = false
                            // Returning false lets Glide carry on with its default handling of the
                            // target.
                            return false
                        }

                        override fun onResourceReady(
                            drawable: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            val rotationPath = beanRotation.cons[finalPos].iconPath
                            onPostShow(boxcode, rotationPath, finalPos.toString() + "")
                            carouselList(beanRotation.cons.size, false)
                            GFHttpUtils.isAccountShow = true
                            if (onGiftListener != null) {
                                onGiftListener!!.showGiftSuccess()
                            }
                            return false
                        }
                    })
                    .into(carouselImgview)
            } else {
                // 非gif类型的内容不应使用gif图片
                if (beanRotation.cons[finalPos].iconPath.contains("gif")) {
                    // Any iconPath containing "gif" is rejected here; the counter is not advanced,
                    // so the same entry is picked again on the next call.
                    carouselImgview.visibility = View.GONE
                    UMPostUtils.onEvent(mContext, "h_pullfailed")
                    if (onGiftListener != null) {
                        onGiftListener!!.showGiftFailed()
                    }
                } else {
                    if (beanRotation.cons[nowGifShowIndex] == null) {
                        carouselImgview.visibility = View.GONE
                        UMPostUtils.onEvent(mContext, "h_pullfailed")
                        if (onGiftListener != null) {
                            onGiftListener!!.showGiftFailed()
                        }
                    } else {
                        // Same listener behavior as the gif branch: everything after display
                        // happens only once the image is ready.
                        Glide.with(mContext)
                            .load(beanRotation.cons[nowGifShowIndex].iconPath)
                            .listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    UMPostUtils.onEvent(mContext, "h_pullfailed")
                                    if (onGiftListener != null) {
                                        onGiftListener!!.showGiftFailed()
                                    }
                                    GFHttpUtils.isAccountShow = false
                                    return false
                                }

                                override fun onResourceReady(
                                    drawable: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    val rotationPath = beanRotation.cons[finalPos].iconPath
                                    onPostShow(boxcode, rotationPath, finalPos.toString() + "")
                                    carouselList(beanRotation.cons.size, false)
                                    GFHttpUtils.isAccountShow = true
                                    if (onGiftListener != null) {
                                        onGiftListener!!.showGiftSuccess()
                                    }
                                    return false
                                }
                            })
                            .into(carouselImgview)
                    }
                }
            }
        } else {
            if (onGiftListener != null) {
                // As in showBtn, the failure is reported only when a listener is set.
                onFaileExecutedListener()
            }
        }
    }

    /**
     * Day-only format used for the date field of every event value.
     */
    private val simpleDateFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd")

    init {
        // Read once at construction and reused in every event value.
        versionName = AppInfoUtils.getVersionName(mContext, mContext.packageName)
    }
}
