/*
 * Wraps one WeChat IWXAPI in a process-wide singleton. isInstalled creates the API object on first
 * use. register always builds a new one and registers the app id with it. sendAuthRequest
 * registers first and then sends a SendAuth request for the user-info scope.
 */
package com.zenvivel.note.account

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXApiManager private constructor() {

    private var api: IWXAPI? = null

    /**
     * 检查微信是否安装
     */
    fun isInstalled(cxt: Context): Boolean {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(cxt, "YOUR_WX_APP_ID", true)
        }
        return api!!.isWXAppInstalled
    }

    /**
     * 启动微信授权请求
     */
    fun sendAuthRequest(cxt: Context) {
        register(cxt)
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "wechat_auth_shici"
        }
        api!!.sendReq(req)
    }

    /**
     * 创建微信 API 实例
     */
    fun register(cxt: Context) {
        api = WXAPIFactory.createWXAPI(cxt, "YOUR_WX_APP_ID", true)
        api!!.registerApp("YOUR_WX_APP_ID")
    }

    companion object {
        @Volatile
        private var instance: WXApiManager? = null

        fun getInstance(): WXApiManager {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside the lock stops two threads from each creating one.
            return instance ?: synchronized(WXApiManager::class.java) {
                instance ?: WXApiManager().also {
                    instance = it
                }
            }
        }
    }
}
