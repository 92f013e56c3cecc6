/*
 * Wraps one NativeUnifiedADData behind the API_TX_NativeBean interface. Each getter reads the
 * matching property of the wrapped ad data on every call, so the values follow that object's
 * current state rather than a copy taken at construction.
 */
package api.bean

import com.qq.e.ads.nativ.NativeUnifiedADData

class TX_NativeBean(var nativeGDTDataRef :  NativeUnifiedADData) : API_TX_NativeBean{
    override fun getAPPPrice(): Double{
        return nativeGDTDataRef.appPrice.toDouble()
    }
    override fun getAPPScore(): Int {
        return nativeGDTDataRef.appScore
    }
    override fun getAPPStatus(): Int {
        return nativeGDTDataRef.appStatus
    }
    override fun getDesc(): String {
        return nativeGDTDataRef.desc
    }
    override fun getDownloadCount(): Long {
        return nativeGDTDataRef.downloadCount
    }
    override fun getIconUrl(): String {
        return nativeGDTDataRef.iconUrl
    }
    override fun getImgUrl(): String {
        return nativeGDTDataRef.imgUrl
    }
    override fun getProgress(): Int {
        return nativeGDTDataRef.progress
    }
    override fun getTitle(): String {
        return nativeGDTDataRef.title
    }
    override fun isAPP(): Boolean {
        return nativeGDTDataRef.isAppAd
    }
}
