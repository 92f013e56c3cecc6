/*
 * Requests a batch of native ads for a placement and hands them to an optional callback as
 * API_TX_NativeBean objects. Each loadNative call builds a new NativeUnifiedAD with the
 * application context and asks it for count ads. Results arrive through the listener, which wraps
 * each NativeUnifiedADData in a TX_NativeBean, keeping the list order.
 */
package api.txNative

import android.content.Context
import android.util.Log
import api.bean.API_TX_NativeBean
import api.bean.TX_NativeBean
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import java.util.ArrayList

class TX_Native : NativeAPI_TX(){
    private var native_: NativeUnifiedAD ?= null
        override fun loadNative(context: Context, count: Int, posId: String?, callBack: NativeAPI_TX.LoadNativeCallBack?) {
            // Replaces any earlier NativeUnifiedAD held in native_.
            native_ = NativeUnifiedAD(context.applicationContext, posId, object :NativeADUnifiedListener{
                override fun onADLoaded(adList: List<NativeUnifiedADData>) {
                    Log.i("TX","NativeonLoaded")
                    // An empty ad list triggers no callback at all, neither success nor error.
                    if (!adList.isEmpty()){
                        val nativeList = ArrayList<API_TX_NativeBean>()
                        for (item in adList){
                            val nativeBean = TX_NativeBean(item)
                            nativeList.add(nativeBean)
                        }
                        if (callBack != null){
                            callBack.onNativeSuccessed(nativeList)
                        }
                    }
                }
                override fun onNoAD(adError: AdError) {
                    Log.e("TX","onNoNativeon")
                    if (callBack!=null){
                        // The error code is passed as text and the message unchanged, mirroring
                        // what the banner class reports.
                        callBack.onNativeError(adError.errorCode.toString(), adError.errorMsg)
                    }
                }
            })
            // native_ was assigned just above, so loading starts only after the listener is in
            // place.
            if (native_ != null) native_!!.loadData(count)
        }
}
