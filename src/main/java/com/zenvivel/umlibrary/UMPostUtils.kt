/*
 * Wraps the UMConfigure, MobclickAgent and UMCrashManager SDK calls in one singleton. The init and
 * initAuto variants set up the SDK, choose manual or automatic page collection and turn on process
 * events; some variants also request an OAID and pass it to a callback. The lifecycle hooks
 * forward activity and fragment resume and pause calls, and page start and end calls, to
 * MobclickAgent. debugLog is the only state kept here: setDebugLog writes it, and the two event
 * methods read it to decide whether to echo each event to Logcat.
 */
package com.zenvivel.umlibrary

import android.content.Context
import android.util.Log
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.internal.crash.UMCrashManager

object UMPostUtils {
    /**
     * Only controls the local Logcat echo in onEventMap and onEvent; it starts off and changes
     * only through setDebugLog.
     */
    private var debugLog = false
    private val tag = "MobclickAgent"

    /**
     * 回调接口
     */
    interface OnGetOaidCallback {
        /**
         * Receives the OAID, never null: when the SDK reports null, the wrappers pass an empty
         * string instead.
         */
        fun onResult(result: String)
    }

    fun preInit(application: Context, appkey: String, channel: String) {
        UMConfigure.preInit(application, appkey, channel)
    }

    /**
     * 初始化方法，用来设置启动友盟统计的基础信息
     *
     * @param application  application
     * @param appkey       appkey
     * @param channel      渠道
     *
     */
    fun init(application: Context, appkey: String, channel: String) {
        UMConfigure.init(application, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, null)

        // In manual mode, pages are counted only through onPageStart, onPageEnd or the fragment
        // hooks below.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)//统计手动

        UMConfigure.setProcessEvent(true)
    }

    fun init(application: Context) {
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, null)

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)//统计手动

        UMConfigure.setProcessEvent(true)
    }

    fun init(application: Context, callback: OnGetOaidCallback) {
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, null)

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)//统计手动

        UMConfigure.setProcessEvent(true)

        // The lambda runs when the SDK delivers the result, which can be after init returns. The
        // OAID is also logged at error level under the tag "UM".
        UMConfigure.getOaid(application) { oaid: String? ->
            Log.e("UM", "oaid=$oaid")
            if (oaid == null) {
                callback.onResult("")
            } else {
                callback.onResult(oaid)
            }
        }
    }

    fun initAuto(application: Context, appkey: String, channel: String) {
        UMConfigure.init(application, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, null)

        // Same as the three-argument init, except that page collection is set to AUTO.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        UMConfigure.setProcessEvent(true)
    }

    fun initAuto(application: Context) {
        // Unlike the other key-less init calls, this passes an empty string rather than null as
        // the last argument, and it enables process events before setting the page mode.
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, "")
        UMConfigure.setProcessEvent(true)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    fun initAuto(application: Context, callback: OnGetOaidCallback) {
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, null)

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        UMConfigure.setProcessEvent(true)

        UMConfigure.getOaid(application) { oaid: String? ->
            Log.e("UM", "oaid=$oaid")
            if (oaid == null) {
                callback.onResult("")
            } else {
                callback.onResult(oaid)
            }
        }
    }

    /**
     * Requests only the OAID and initialises nothing; a null result is mapped to an empty string,
     * as in the init variants.
     */
    fun getOaid(context: Context, callback: OnGetOaidCallback) {
        UMConfigure.getOaid(context) { oaid: String? ->
            Log.e("UM", "oaid=$oaid")
            if (oaid == null) {
                callback.onResult("")
            } else {
                callback.onResult(oaid)
            }
        }
    }

    /**
     * Log开关   默认关闭
     *
     * @param showLog 是否显示
     *
     */
    fun setDebugLog(showLog: Boolean) {
        UMConfigure.setLogEnabled(showLog)
        // Kept so that the event methods can mirror what they send when SDK logging is on.
        debugLog = showLog
    }

    fun submitPolicyGrant(application: Context, granted: Boolean) {
        UMConfigure.submitPolicyGrantResult(application, granted)
    }


    /**
     * 开启加密模式
     *
     */
    fun setEncryptEnabled() {
        UMConfigure.setEncryptEnabled(true)
    }

    // Activity 的 onResume 中调用
    fun onActivityResume(context: Context) {
        MobclickAgent.onResume(context)
    }

    // Activity 的 onPause 中调用
    fun onActivityPause(context: Context) {
        MobclickAgent.onPause(context)
    }

    // Fragment 的 onResume 中调用
    fun onFragmentResume(context: Context, pageName: String) {
        MobclickAgent.onPageStart(pageName)
        // Page start is called before onResume, which mirrors onFragmentPause, where page end
        // comes before onPause.
        MobclickAgent.onResume(context)
    }

    // Fragment 的 onPause 中调用
    fun onFragmentPause(context: Context, pageName: String) {
        MobclickAgent.onPageEnd(pageName) // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(context)
    }

    /**
     * @param pageName 页面name
     */
    fun onPageStart(pageName: String) {
        MobclickAgent.onPageStart(pageName)
    }

    fun onPageEnd(pageName: String) {
        MobclickAgent.onPageEnd(pageName)
    }

    /**
     * @param context
     * @param statisticsName 统计名称
     * @param map
     */
    fun onEventMap(context: Context, statisticsName: String, map: Map<String, String?>) {
        // The event is always sent first; the log string is built only when debugLog is true. For
        // example, the name "buy" with map {a=1, b=null} logs "map:buy-[a -> 1],[b -> null],",
        // keeping the trailing comma. An empty map logs "map:buy-".
        MobclickAgent.onEvent(context, statisticsName, map)
        if (debugLog) {
            val buffer = StringBuffer()
            for ((key, value) in map) {
                buffer.append("[$key -> $value],")
            }
            Log.e(tag, "map:$statisticsName-$buffer")
        }
    }

    fun onEvent(context: Context, statisticsName: String) {
        MobclickAgent.onEvent(context, statisticsName)
        if (debugLog) {
            // For example, "open" is logged as "val:[open]".
            Log.e(tag, "val:[$statisticsName]")
        }
    }

    // 手动上报错误信息
    fun onReportError(context: Context, e: Throwable) {
        // Sends a throwable that the app has already caught to the crash module without rethrowing
        // it.
        UMCrashManager.reportCrash(context, e)
    }

    // 进程结束前通知统计SDK
    fun onKillProcess(context: Context) {
        MobclickAgent.onKillProcess(context)
    }

}
