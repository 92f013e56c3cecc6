/*
 * Tracks the logged-in user for the screens: it restores the saved login on creation, starts
 * WeChat login, refreshes the user record from the order service, and logs out or deletes the
 * account. Login state and membership are computed from TicketStore on every read rather than
 * cached here. Network answers arrive on AccountModel's worker thread, so queryUserInfo posts its
 * result, while unregister moves to the UI thread before logging out.
 */
package com.zenvivel.note.account

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.orm.SugarApp
import com.zenvivel.note.bean.ThirdUserTicket

/**
 * The logged-in user. The ticket lives in TicketStore and, as the login JSON, in preferences, so
 * the shared instance and fresh ones agree; each instance has its own ticketLiveData, emitted when
 * it refreshes or logs out. Creating an instance loads the saved ticket, so login and membership
 * are known at a cold start.
 */
class AccountViewModel : ViewModel() {

    interface ResultCallback {
        fun onError(errMsg: String)
        fun onSuccess(result: String)
    }

    companion object {
        private const val TAG = "AccountViewModel"
        private const val PREFS_NAME = "account_info"
        private const val KEY_USER_INFO = "user_info_json"

        /**
         * The getter is renamed because Kotlin would otherwise call it getInstance, the same JVM
         * signature as the function below.
         */
        @get:JvmName("instanceValue")
        val instance: AccountViewModel by lazy { AccountViewModel() }

        fun getInstance(): AccountViewModel {
            return instance
        }
    }

    private val accountModel = AccountModel()
    private val gson = Gson()
    private val ticketData = MutableLiveData<ThirdUserTicket>()

    val ticketLiveData: LiveData<ThirdUserTicket>
        get() = ticketData

    val headImgUrl: String?
        get() = userDo()?.headImgUrl

    /**
     * The getter is renamed for the same reason: its default name would clash with getNickName
     * below.
     */
    val nickName: String?
        @JvmName("nickNameValue") get() = userDo()?.nickName

    fun getNickName(): String? {
        return nickName
    }

    /**
     * Logged in, and the server's record says the membership ends later than now.
     */
    val isMemberValid: Boolean
        get() = (userDo()?.vipExpireTime ?: 0L) > System.currentTimeMillis()

    init {
        loadUserInfo()
    }

    fun isLoggedIn(): Boolean {
        // An empty ticket, such as the one logout stores, has no userDo, so this is false after
        // logout; a record whose customerId is null also counts as logged out.
        return userDo()?.customerId != null
    }

    private fun userDo(): ThirdUserTicket.UserDo? {
        return TicketStore.getTicket()?.data?.userDo
    }

    private fun prefs(): SharedPreferences? {
        // This is null until SugarApp has a context, and every caller then quietly skips reading
        // or writing.
        return SugarApp.getSugarContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Puts the saved login back into TicketStore; nothing changes when none is saved.
     */
    fun loadUserInfo() {
        val json = prefs()?.getString(KEY_USER_INFO, null) ?: return
        // Only a ticket that carries a userDo replaces the one in TicketStore; anything else
        // leaves the current state alone.
        val ticket = gson.fromJson(json, ThirdUserTicket::class.java)
        if (ticket?.data?.userDo != null) {
            TicketStore.setTicket(ticket)
        }
    }

    fun saveUserInfoJson(json: String) {
        // apply writes to disk in the background, but later reads through prefs() see the new
        // value at once.
        prefs()?.edit()?.putString(KEY_USER_INFO, json)?.apply()
    }

    /**
     * Starts WeChat authorisation; its answer comes back to WXEntryActivity.
     */
    fun openWeChat(activity: Activity) {
        val wxApiManager = WXApiManager.getInstance()
        if (!wxApiManager.isInstalled(activity.applicationContext)) {
            Toast.makeText(activity, "手机中未安装微信，请先安装微信客户端", Toast.LENGTH_LONG).show()
            return
        }
        wxApiManager.sendAuthRequest(activity.applicationContext)
    }

    /**
     * Re-reads the user's record from the server (after a purchase, on resume) and emits it.
     * Does nothing when logged out.
     */
    fun queryUserInfo(context: Context) {
        val customerId = userDo()?.customerId ?: return
        accountModel.queryUserInfo(customerId, object : ResultCallback {
            override fun onError(errMsg: String) {
                Log.e(TAG, errMsg)
            }

            override fun onSuccess(result: String) {
                // This runs on AccountModel's worker thread, hence postValue; the raw answer is
                // saved unchanged so loadUserInfo can parse it again at the next start.
                val ticket = gson.fromJson(result, ThirdUserTicket::class.java)
                if (ticket?.data?.userDo != null) {
                    TicketStore.setTicket(ticket)
                    saveUserInfoJson(result)
                    ticketData.postValue(ticket)
                }
            }
        })
    }

    /**
     * Forgets the user here and in storage; finishes the calling screen when asked to.
     */
    fun logout(activity: Activity, finish: Boolean) {
        // An empty ticket rather than none, so userDo() resolves to null and every login check
        // reads as logged out.
        TicketStore.setTicket(ThirdUserTicket())
        prefs()?.edit()?.remove(KEY_USER_INFO)?.apply()
        // This calls setValue directly, so logout must run on the main thread; unregister ensures
        // that with runOnUiThread.
        ticketData.value = TicketStore.getTicket()
        if (finish) {
            activity.finish()
        }
    }

    /**
     * Deletes the account on the server, then logs out and closes the calling screen.
     */
    fun unregister(activity: Activity) {
        // A logged-out user has no customerId, so nothing is sent and no callback runs.
        val customerId = userDo()?.customerId ?: return
        accountModel.deleteAccount(customerId, object : ResultCallback {
            override fun onError(errMsg: String) {
                Log.e(TAG, errMsg)
                activity.runOnUiThread {
                    Toast.makeText(activity, "注销失败，请检查网络后重试", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onSuccess(result: String) {
                activity.runOnUiThread {
                    logout(activity, true)
                }
            }
        })
    }
}
