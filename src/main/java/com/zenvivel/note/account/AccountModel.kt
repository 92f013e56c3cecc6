/*
 * Sends GET requests to the order service and reports each outcome through ResultCallback. Every
 * public call goes through request, which encodes the parameters, appends them to serviceUrl()
 * plus a route and connects on a new thread. The service root is resolved on each call, so a
 * changed system property applies to the next request.
 */
package com.zenvivel.note.account

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/**
 * Calls to the order service. Its address is the setting [SERVICE_URL_SETTING] (a system
 * property); without it, the service that TicketStore.loginUrl names. Each call runs on its own
 * thread and answers the callback from there: the raw body on HTTP 200, a message otherwise.
 */
class AccountModel {

    companion object {
        const val SERVICE_URL_SETTING = "order.service.url"

        /**
         * The service root, ending in "/", that route names are appended to.
         */
        @JvmStatic
        fun serviceUrl(): String {
            return System.getProperty(SERVICE_URL_SETTING)
                ?: TicketStore.loginUrl.substringBeforeLast('/') + "/"
        }
    }

    /**
     * Exchanges a WeChat authorisation code for the user's ticket (JSON of ThirdUserTicket).
     */
    fun sendVerifyCode(ctx: Context, code: String, callback: AccountViewModel.ResultCallback) {
        // Takes the last path segment of the login URL without a trailing "?": for "a/b/Login?"
        // the route is "Login", while serviceUrl() falls back to "a/b/".
        val route = TicketStore.loginUrl.substringAfterLast('/').removeSuffix("?")
        request(route, mapOf("code" to code), callback)
    }

    fun queryUserInfo(customerId: String, callback: AccountViewModel.ResultCallback) {
        request("UserInfo", mapOf("customerId" to customerId), callback)
    }

    fun deleteAccount(customerId: String, callback: AccountViewModel.ResultCallback) {
        request("DeleteAccount", mapOf("customerId" to customerId), callback)
    }

    /**
     * GET serviceUrl() + route with the URL-encoded params.
     */
    fun request(route: String, params: Map<String, String>, callback: AccountViewModel.ResultCallback) {
        // Only values are URL-encoded and keys go in as written; an empty map leaves the URL
        // ending in "?".
        val query = params.entries.joinToString("&") {
            it.key + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        val url = serviceUrl() + route + "?" + query
        // Callbacks run on this worker thread and never on the main thread, so callers must switch
        // threads before touching views.
        thread(name = "order-service") {
            var connection: HttpURLConnection? = null
            try {
                connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                val code = connection.responseCode
                if (code == HttpURLConnection.HTTP_OK) {
                    val body = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                    // An exception thrown by onSuccess lands in the catch below, so the same
                    // callback then also gets onError.
                    callback.onSuccess(body)
                } else {
                    callback.onError("$route: HTTP $code")
                }
            } catch (e: Exception) {
                callback.onError("$route: $e")
            } finally {
                connection?.disconnect()
            }
        }
    }
}
