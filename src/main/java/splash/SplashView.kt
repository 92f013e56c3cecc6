/*
 * Runs a splash screen that shows either a timed logo or an ad from one of several ad SDKs, tried
 * in the order the builder gives. Building the object inflates the splash layout straight into the
 * builder's container, and start() then picks logo mode or the ad chain. Each SDK listener, the
 * countdown and the VIP and skip buttons all report through notifyCallback, which maps an integer
 * state to a callback method and, for every state except show, calls release(). The ad chain
 * shares sdkIndex across loadSdk and loadNextSdk, and vipClicked stops ad end events from
 * reporting success after the VIP callback has already fired.
 */
package splash

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import api.splash.Splash_API_HW
import api.splash.Splash_API_KS
import api.splash.Splash_API_TT
import api.splash.Splash_API_TT_MORE
import api.splash.Splash_API_TX

import com.zenvivel.switchmodel.R
import com.zenvivel.umlibrary.UMPostUtils

import util.AppIconUtil
import util.NetworkChecker
import util.NetworkStatus

import model.AdItem

class SplashView(splashBuilder: SplashBuilder) {
    private val builder: SplashBuilder = splashBuilder
    /**
     * Delay in milliseconds between countdown ticks, so each tick stands for one second.
     */
    private val tickDelay = 1000

    /**
     * Seconds left on the logo countdown; applyConfig replaces this default with the builder's
     * logo time when the logo is shown.
     */
    private var countdown: Int = 5
    /**
     * Bound to the main looper, so countdown ticks and the delayed click reports run on the UI
     * thread and may touch views.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Codes passed to notifyCallback; only showState leaves the splash attached, and every other
     * code ends in release().
     */
    private val successState = 1
    private val clickState = 2
    private val failState = 3
    private val vipState = 4
    private val showState = 0
    private lateinit var inflater: LayoutInflater
    private lateinit var appIconView: ImageView
    private lateinit var vipView: TextView
    private lateinit var ggImageView: ImageView
    private lateinit var splashLayoutView: View
    private lateinit var skipButton: TextView
    private lateinit var appNameView: TextView
    private lateinit var bodyLayout: FrameLayout
    private lateinit var iconLayout: RelativeLayout
    /**
     * Set only by onVipClick; the SDK end listeners check it so success is not reported after the
     * VIP callback.
     */
    private var vipClicked = false
    /**
     * Position in getAdvOrderArr() of the SDK being tried; start() resets it to 0 and
     * loadNextSdk() advances it.
     */
    private var sdkIndex: Int = 0

    // Ticks the skip countdown once per second and finishes successfully when it reaches 1
    private val countdownTask: Runnable = object : Runnable {
        override fun run() {
            // Trace with countdown 3: start posts the task at once, so 3 becomes 2 right away,
            // then 1 after a second, and success fires one more second later, about two seconds in
            // all.
            if (1 == countdown) {
                notifyCallback(successState)
            } else {
                countdown--
                updateSkipText(countdown)
                handler.postDelayed(this, tickDelay.toLong())
            }
        }
    }

    /**
     * Must follow construction, because applyConfig uses views that initViews assigns; logo mode
     * and ad mode do not mix.
     */
    fun start() {
        sdkIndex = 0
        applyConfig()
        // Logo mode skips the network check and loads no SDK; the countdown alone ends the splash.
        if (builder.isShowLogo()) {
            reportEvent("showLogo")
            handler.post(countdownTask)
        } else {
            if (NetworkChecker.isConnected(getContext())) {
                // This check also guards the index-0 read below, which would throw on an empty
                // list.
                if (builder.getAdvOrderArr().isNullOrEmpty()) {
                    Log.e("SwitchModel", "SplashView No AdvOrderArr")
                    reportEvent("noAdOrderArr")
                    notifyCallback(failState)
                    return
                }
                UMPostUtils.onEvent(getContext().applicationContext, "flash_start")
                // Starts with the first configured SDK; any later entries are reached only through
                // loadNextSdk when one fails.
                val advItem: AdItem = builder.getAdvOrderArr()[sdkIndex]
                loadSdk(advItem)
            } else {
                UMPostUtils.onEvent(getContext().applicationContext, "no_internet")
                Log.e("SwitchModel", "SplashView No NetWork")
                notifyCallback(failState)
            }
        }
    }

    /**
     * Dispatches on the ad type. A missing SDK instance or an empty position ID moves on to the
     * next entry. Each listener follows the same pattern: loading hides the app icon and image
     * overlay so the ad shows, showing sends showState, a click sets a local flag and sends
     * clickState after a delay, and the ad's own end sends success unless a click or VIP tap
     * already ended the splash.
     */
    private fun loadSdk(advItem: AdItem) {
        when (advItem) {
            AdItem.CSJ -> {
                val csj = Splash_API_TT.getInstance()
                if (csj != null) {
                    val pos = builder.getCSJPosID()
                    if (pos.isNullOrEmpty()) {
                        Log.e("SwitchModel", "SplashView No CSJ PosID")
                        loadNextSdk()
                        return
                    }
                    // Local to this load and captured by the listener, so a time-over event that
                    // follows a click does not send success on top of the click.
                    var csjClick = false
                    csj.LoadSplash(getContext(), pos, bodyLayout, builder.getCSJConfig(),
                        object : Splash_API_TT.TTSplashListener {
                            override fun onError(code: Int, message: String?) {
                                Log.e("SwitchModel", "SplashView JRTTError:$code $message")
                                reportEvent("csjFail:code=$code msg=$message")
                                loadNextSdk()
                            }

                            override fun onTimeOver() {
                                // The time-over event arrives even after a click, so both flags
                                // are checked to report only one terminal state.
                                if (!csjClick && !vipClicked) {
                                    notifyCallback(successState)
                                }
                            }

                            override fun onLoaded() {
                                reportEvent("csjLoad")
                                // Removes the app icon bar and the overlay image once the ad has
                                // loaded, leaving the ad view visible.
                                iconLayout.visibility = View.GONE
                                ggImageView.visibility = View.GONE
                            }

                            override fun onShow() {
                                notifyCallback(showState)
                                reportEvent("csjShow")
                            }

                            override fun onClicked() {
                                reportEvent("csjClick")
                                csjClick = true
                                // clickState is posted 500 ms later instead of being sent inside
                                // the SDK callback; release() removes only countdownTask, so this
                                // post stays queued.
                                handler.postDelayed({
                                    notifyCallback(clickState)
                                }, 500)
                            }
                        })
                } else {
                    Log.e("SwitchModel", "SplashView No CSJ SDK")
                    loadNextSdk()
                }
            }

            AdItem.GDT -> {
                val gdt = Splash_API_TX.getInstance()
                if (gdt != null) {
                    val pos = builder.getGDTPosID()
                    if (pos.isNullOrEmpty()) {
                        Log.e("SwitchModel", "SplashView No GDT PosID")
                        loadNextSdk()
                        return
                    }
                    var gdtClick = false
                    gdt.loadSplashTx(
                        bodyLayout,
                        builder.getGDTPosID(),
                        object : Splash_API_TX.TXSplashListener {
                            override fun onFailed(code: String, msg: String) {
                                Log.e("SwitchModel", "SplashView GDTFail:$code:$msg")
                                reportEvent("csjFail:code=$code msg=$msg")
                                loadNextSdk()
                            }

                            override fun onClick() {
                                reportEvent("gdtClick")
                                gdtClick = true
                                handler.postDelayed({
                                    notifyCallback(clickState)
                                }, 500)
                            }

                            override fun onLoaded() {
                                iconLayout.visibility = View.GONE
                                ggImageView.visibility = View.GONE
                                reportEvent("gdtLoad")
                            }

                            override fun onPresent() {
                                reportEvent("gdtShow")
                                notifyCallback(showState)
                            }

                            // For this SDK the end of the ad is reported as a dismissal rather
                            // than a time-over.
                            override fun onDismissed() {
                                if (!gdtClick && !vipClicked) {
                                    notifyCallback(successState)
                                }
                            }
                        })
                } else {
                    Log.e("SwitchModel", "SplashView No GDT SDK")
                    loadNextSdk()
                }
            }

            AdItem.HW -> {
                // Skips the HW SDK only when both NetworkStatus checks are false; either one being
                // true is enough to try it.
                if (!NetworkStatus.isHwSupported() && !NetworkStatus.isHwCompatible()) {
                    loadNextSdk()
                    return
                }
                val hw = Splash_API_HW.getInstance()
                if (hw != null) {
                    // No empty check here, unlike the CSJ, GDT and CSJMORE branches; the value
                    // goes to the SDK as it is.
                    val pos = builder.getHWPosID()
                    var hwClick = false
                    // The overlay image resource from the builder is also passed to this SDK, and
                    // it may be -1 when none is configured.
                    hw.LoadSplash(
                        getContext(),
                        pos,
                        bodyLayout,
                        builder.getGGImgResId(),
                        object : Splash_API_HW.HWSplashListener {
                            override fun onError(code: Int, message: String?) {
                                Log.e("SwitchModel", "SplashView HWError:$code $message")
                                reportEvent("hwFail:code=$code msg=$message")
                                loadNextSdk()
                            }

                            override fun onTimeOver() {
                                Log.e("SwitchModel", "SplashView  HW onTimeOver")
                                if (!hwClick && !vipClicked) {
                                    notifyCallback(successState)
                                }
                            }

                            override fun onLoaded() {
                                iconLayout.visibility = View.GONE
                                ggImageView.visibility = View.GONE
                                reportEvent("hwLoad")
                            }

                            override fun onShow() {
                                reportEvent("hwShow")
                                notifyCallback(showState)
                            }

                            override fun onClicked() {
                                reportEvent("hwClick")
                                Log.e("SwitchModel", "SplashView  HW hwClick")
                                hwClick = true
                                handler.postDelayed({
                                    notifyCallback(clickState)
                                }, 500)
                            }
                        })
                } else {
                    Log.e("SwitchModel", "SplashView No HW SDK")
                    loadNextSdk()
                }
            }

            AdItem.CSJMORE -> {
                val csjMore = Splash_API_TT_MORE.getInstance()
                if (csjMore != null) {
                    val pos = builder.getCSJMorePosID()
                    if (pos.isNullOrEmpty()) {
                        Log.e("SwitchModel", "SplashView No CSJMore PosID")
                        loadNextSdk()
                        return
                    }
                    var jrttMoreClick = false
                    csjMore.LoadSplash(getContext(), pos, bodyLayout,
                        object : Splash_API_TT_MORE.TTSplashListener {
                            override fun onError(code: Int, message: String?) {
                                reportEvent("csjMoreFail:code=$code msg=$message")
                                // An error here ends the splash with failState at once; entries
                                // after CSJMORE in the order are not tried.
                                notifyFailure("csjMoreFail:code=$code msg=$message")
                            }

                            override fun onTimeOver() {
                                if (!jrttMoreClick && !vipClicked) {
                                    notifyCallback(successState)
                                }
                            }

                            override fun onLoaded() {
                                reportEvent("csjMoreLoad")
                                iconLayout.visibility = View.GONE
                                ggImageView.visibility = View.GONE
                            }

                            override fun onShow() {
                                notifyCallback(showState)
                                reportEvent("csjMoreShow")
                            }

                            override fun onClicked() {
                                reportEvent("csjMoreClick")
                                jrttMoreClick = true
                                handler.postDelayed({
                                    notifyCallback(clickState)
                                }, 500)
                            }
                        })
                } else {
                    Log.e("SwitchModel", "SplashView No CSJMore SDK")
                    loadNextSdk()
                }

            }

            AdItem.KS -> {
                val kuaishou = Splash_API_KS.getInstance()
                if (kuaishou != null) {
                    var ksClick = false
                    kuaishou.loadSplashKS(
                        bodyLayout,
                        builder.getKSNativePosID().toLong(),
                        object : Splash_API_KS.KSSplashListener {
                            override fun onDownloadTipsShow() {}
                            override fun onDownloadTipsDismiss() {
                                if (ksClick && !vipClicked) {
                                    notifyCallback(successState)
                                }
                            }

                            override fun onDownloadTipsCancel() {}
                            override fun onFailed(code: Int, msg: String) {
                                Log.e("SwitchModel", "SplashView KSError:$code $msg")
                                reportEvent("ksFail:code=$code msg=$msg")
                                loadNextSdk()
                            }

                            // A dismissal without a prior click is the normal end of the ad and
                            // counts as success.
                            override fun onDismissed() {
                                if (!ksClick && !vipClicked) {
                                    notifyCallback(successState)
                                }
                            }

                            override fun onClick() {
                                reportEvent("ksClick")
                                ksClick = true
                                handler.postDelayed({
                                    notifyCallback(clickState)
                                }, 500)
                            }

                            override fun onSkipped() {
                                if (ksClick && !vipClicked) {
                                    notifyCallback(successState)
                                }
                            }

                            override fun onLoaded() {
                                iconLayout.visibility = View.GONE
                                ggImageView.visibility = View.GONE
                                reportEvent("ksLoad")
                            }

                            override fun onPresent() {
                                notifyCallback(showState)
                                reportEvent("ksShow")
                            }
                        })
                } else {
                    Log.e("SwitchModel", "SplashView No KS SDK")
                    loadNextSdk()
                }

            }

            else -> {
                Log.e("SwitchModel", "SplashView No Select SDK")
                notifyFailure("No Select SDK")
            }
        }
    }

    // Falls back to the next SDK in the configured order, or fails when none is left
    private fun loadNextSdk() {
        // Trace with order [CSJ, GDT]: CSJ fails and the index becomes 1, so GDT loads; GDT fails,
        // the index becomes 2, which is not below size 2, so the splash fails with "All Sdk
        // Failed".
        sdkIndex++
        if (sdkIndex < builder.getAdvOrderArr().size) {
            val advItem: AdItem = builder.getAdvOrderArr()[sdkIndex]
            loadSdk(advItem)
        } else {
            notifyFailure("All Sdk Failed")
        }
    }

    /**
     * Logs the reason, then sends failState, which also releases the splash.
     */
    private fun notifyFailure(message: String) {
        Log.e("SwitchModel", "SplashView $message")
        notifyCallback(failState)
    }

    /**
     * Also stores the value in countdown, so the label and the countdown state stay equal.
     */
    private fun updateSkipText(sec: Int) {
        countdown = sec
        skipButton.text = String.format("跳过 %d", sec)
    }

    /**
     * Resets the SDK index, inflates the splash layout, fills in the app icon and name, and
     * attaches the layout to the builder's container.
     */
    private fun initViews() {
        sdkIndex = 0
        inflater = LayoutInflater.from(builder.getContext())
        // Inflated with no parent, so the root's layout_ attributes are not applied; the view is
        // added to the container by hand at the end.
        splashLayoutView = inflater.inflate(R.layout.splash_layout, null)
        appIconView = splashLayoutView.findViewById(R.id.bottom_appIcon)
        // Picks the icon helper by platform level: getAppIcon on API 26 and above,
        // getAppIconLegacy below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appIconView.setImageBitmap(
                AppIconUtil.getAppIcon(
                    getContext(),
                    getContext().packageName
                )
            )
        } else {
            appIconView.setImageBitmap(
                AppIconUtil.getAppIconLegacy(
                    getContext(),
                    getContext().packageName
                )
            )
        }
        ggImageView = splashLayoutView.findViewById(R.id.GGImg)
        appNameView = splashLayoutView.findViewById(R.id.bottom_appName)
        skipButton = splashLayoutView.findViewById(R.id.skipText)
        vipView = splashLayoutView.findViewById(R.id.splash_vip)
        iconLayout = splashLayoutView.findViewById(R.id.iconLayout)
        bodyLayout = splashLayoutView.findViewById(R.id.sp_body_layout)
        appNameView.setText(AppIconUtil.getAppName(getContext()))
        // Attaching here, during construction, makes the splash layout visible before start() is
        // called.
        builder.getContainer().addView(splashLayoutView)
    }

    /**
     * Kotlin runs initializers in source order, and this block comes after every property, so
     * builder, handler and countdownTask already exist when initViews runs.
     */
    init {
        initViews()
    }

    /**
     * Stops further countdown ticks and detaches through the builder. An exception is caught and
     * sent as a "flash_failed" event with the file, line and method of the top stack frame.
     */
    fun release() {
        try {
            handler.removeCallbacks(countdownTask)
            builder.detach()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            val st = e.stackTrace[0]
            val map = HashMap<String, String>()
            map["detachError"] =
                "File=" + st.fileName + "-Line=" + st.lineNumber + "-Method=" + st.methodName
            UMPostUtils.onEventMap(getContext().applicationContext, "flash_failed", map)
        }
    }

    /**
     * The builder supplies an Activity, used both as the context for views and resources and as
     * the app context for analytics.
     */
    private fun getContext(): Activity {
        return builder.getContext()
    }

    /**
     * With no callback set, this returns before release(), so the splash stays attached and the
     * countdown keeps running. The show state only informs the callback; success, fail, click and
     * VIP each call their callback and then release().
     */
    private fun notifyCallback(showStateCode: Int) {
        if (builder.getCallback() == null) return
        if (showState == showStateCode) {
            builder.getCallback()?.onShow()
        } else if (successState == showStateCode) {
            builder.getCallback()?.onSuccess()
            release()
        } else if (failState == showStateCode) {
            builder.getCallback()?.onFail()
            release()
        } else if (clickState == showStateCode) {
            builder.getCallback()?.onClick()
            release()
        } else if (vipState == showStateCode) {
            builder.getCallback()?.onVipClick()
            release()
        }
    }

    /**
     * Sends an "adkp" analytics event whose "type" value is the given event name.
     */
    private fun reportEvent(event: String) {
        val map = HashMap<String, String>()
        map["type"] = event
        UMPostUtils.onEventMap(getContext().applicationContext, "adkp", map)
    }

    /**
     * Shows the VIP button when enabled, and shows the overlay image when its resource ID is not
     * -1, the value that means none. In logo mode it also sets the countdown from the logo time.
     * Example: a logo time of 2 shows no skip button, and the countdown ends the splash after
     * about one second.
     */
    private fun applyConfig() {
        if (builder.isShowVip()) {
            vipView.visibility = View.VISIBLE
            vipView.setOnClickListener { view -> onVipClick(view) }
        }
        if (builder.getGGImgResId() != -1) {
            ggImageView.setImageDrawable(
                getContext().resources.getDrawable(builder.getGGImgResId(), getContext().theme)
            )
            ggImageView.visibility = View.VISIBLE
        }
        if (builder.isShowLogo()) {
            countdown = builder.getLogoTime()
            if (builder.getLogoTime() >= 3) {
                skipButton.setOnClickListener { view -> onSkipClick(view) }
                skipButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Disabling the view blocks a second tap, and vipClicked is set before notifying so that SDK
     * end events arriving later do not also send success.
     */
    private fun onVipClick(it: View) {
        it.isEnabled = false
        vipClicked = true
        reportEvent("vipClick")
        notifyCallback(vipState)
    }

    /**
     * Success releases the splash, which also removes any pending countdown tick, so the countdown
     * cannot send a second success.
     */
    private fun onSkipClick(it: View) {
        it.isEnabled = false
        notifyCallback(successState)
    }
}
