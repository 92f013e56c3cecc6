/*
 * Runs the paid flow: registerWx connects to WeChat, fetchPrices loads the plans into
 * priceLiveData, and submitOrder creates an order, turns its answer into a PayReq and hands that
 * to WeChat. Both requests go through AccountModel, so their callbacks start on its worker thread
 * and switch to the activity's UI thread before touching LiveData or views. registerWx must run
 * before submitOrder, or the pay request is never sent.
 */
package com.zenvivel.note.pay

import android.app.Activity
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenvivel.note.account.AccountModel
import com.zenvivel.note.account.AccountViewModel
import com.zenvivel.note.bean.PriceBean

/**
 * The VIP page's plans and orders at the order service. An order answers WeChat's pay
 * parameters, which go to WeChat as a PayReq; WeChat answers WXPayEntryActivity.
 */
class PayViewModel : ViewModel() {

    /** The "data" of an order answer: the parameters of WeChat's PayReq. */
    private class PayOrder {
        var data: PayParams? = null
    }

    private class PayParams {
        var appId: String? = null
        var partnerId: String? = null
        var prepayId: String? = null
        var nonceStr: String? = null
        var timeStamp: String? = null
        var packageValue: String? = null
        var sign: String? = null
    }

    companion object {
        private const val TAG = "PayViewModel"
        private const val WX_APP_ID = "YOUR_WX_APP_ID"
    }

    private val accountModel = AccountModel()
    private val gson = Gson()
    private val priceData = MutableLiveData<PriceBean>()
    /**
     * Stays null until registerWx runs, and submitOrder then treats the payment as failed.
     */
    private var wxApi: IWXAPI? = null

    val priceLiveData: LiveData<PriceBean>
        get() = priceData

    fun registerWx(activity: Activity) {
        // The third argument asks the WeChat SDK to check the app's signature.
        wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true)
        wxApi?.registerApp(WX_APP_ID)
    }

    fun fetchPrices(type: String, activity: Activity) {
        accountModel.request("GetPrice", mapOf("type" to type), object : AccountViewModel.ResultCallback {
            override fun onError(errMsg: String) {
                Log.e(TAG, errMsg)
            }

            override fun onSuccess(result: String) {
                val bean = gson.fromJson(result, PriceBean::class.java)
                // A price answer without data is dropped silently, leaving priceLiveData
                // unchanged.
                if (bean?.data != null) {
                    // setValue must run on the main thread, hence runOnUiThread.
                    activity.runOnUiThread { priceData.value = bean }
                }
            }
        })
    }

    fun submitOrder(activity: Activity, fpId: String, customerId: String, couponId: String) {
        // All three values are sent URL-encoded as query parameters.
        val params = mapOf("fpId" to fpId, "customerId" to customerId, "couponId" to couponId)
        accountModel.request("CreateOrder", params, object : AccountViewModel.ResultCallback {
            override fun onError(errMsg: String) {
                Log.e(TAG, errMsg)
                activity.runOnUiThread {
                    Toast.makeText(activity, "下单失败，请稍后重试", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onSuccess(result: String) {
                // Gson fills the private holder classes by field name, so the answer's keys must
                // match these property names exactly.
                val order = gson.fromJson(result, PayOrder::class.java)?.data
                if (order == null) {
                    // This reuses the error path, so the user sees the same order-failed toast.
                    onError("CreateOrder: no pay parameters")
                    return
                }
                val req = PayReq().apply {
                    appId = order.appId
                    partnerId = order.partnerId
                    prepayId = order.prepayId
                    nonceStr = order.nonceStr
                    timeStamp = order.timeStamp
                    packageValue = order.packageValue
                    sign = order.sign
                }
                activity.runOnUiThread {
                    // Comparing with true covers both a wxApi that was never registered (null) and
                    // a request WeChat refused (false).
                    if (wxApi?.sendReq(req) != true) {
                        Toast.makeText(activity, "支付失败，请稍后重试", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }
}
