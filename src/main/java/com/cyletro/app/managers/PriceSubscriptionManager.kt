/*
 * Wraps a REST endpoint for price subscriptions: listing them, switching one on or off, replacing
 * its dates and deleting it. Each public method first checks connectivity, then builds a request
 * that carries the stored bearer token and an app-version query parameter, and runs it on the
 * single shared OkHttp client. Every result, including the offline shortcut, reaches the caller's
 * callback through runOnUiThread, so callback code may touch views. Error codes are 0 when
 * offline, 1 when the transport fails, and otherwise the HTTP status.
 */
package com.cyletro.app.managers

import android.app.Activity
import com.cyletro.app.app.Urls
import com.cyletro.app.dataclasses.PriceSubscription
import com.cyletro.app.dataclasses.PriceSubscriptionDate
import com.cyletro.app.dataclasses.PriceSubscriptionSro
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

object PriceSubscriptionManager {

    /**
     * Kept apart from the literal 1 used for transport failures and from HTTP status codes, so
     * callers can show an offline message.
     */
    const val ERROR_NO_INTERNET = 0

    interface ListCallback {
        fun onLoaded(subscriptions: List<PriceSubscription>)
        fun onError(code: Int, message: String?)
    }

    interface ActionCallback {
        fun onSuccess()
        fun onError(code: Int, message: String?)
    }

    private val JSON = "application/json; charset=utf-8".toMediaType()

    /**
     * One client shared by all calls, so connections are pooled; a request may wait up to 10 s to
     * connect and up to 30 s between reads.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private fun token(context: Activity): String =
        SharedPrefManager.getString(context, "TOKEN")

    /**
     * Adds "v=versionName-versionCode" to the URL, for example "…/subs" becomes "…/subs?v=1.2-5",
     * and "…/subs?a=1" becomes "…/subs?a=1&v=1.2-5". If the package lookup throws, the URL is
     * returned unchanged.
     */
    private fun withVersion(context: Activity, url: String): String {
        val version = try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            "${info.versionName}-${info.versionCode}"
        } catch (e: Exception) {
            ""
        }
        if (version.isEmpty()) return url
        val sep = if ("?" in url) "&" else "?"
        return "$url${sep}v=$version"
    }

    /**
     * Adds the user agent from the http.agent property, or an empty one when that property is
     * unset.
     */
    private fun authedBuilder(context: Activity, url: String): Request.Builder =
        Request.Builder()
            .url(withVersion(context, url))
            .addHeader("Authorization", "Bearer ${token(context)}")
            .addHeader("User-Agent", System.getProperty("http.agent") ?: "")

    fun getSubscriptions(context: Activity, callback: ListCallback) {
        if (!UIManager.isInternetConnected(context)) {
            context.runOnUiThread { callback.onError(ERROR_NO_INTERNET, null) }
            return
        }

        val request = authedBuilder(context, Urls.PRICE_SUBSCRIPTIONS)
            .get()
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                context.runOnUiThread { callback.onError(1, e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read before the status check so that error responses can pass their
                // text to onError. string() can be read only once.
                val body = response.body?.string().orEmpty()
                if (!response.isSuccessful) {
                    context.runOnUiThread { callback.onError(response.code, body) }
                    return
                }
                val list = try {
                    parseList(body)
                } catch (e: Exception) {
                    // A body that cannot be parsed is reported with the response's own success
                    // status and the parser's message.
                    context.runOnUiThread { callback.onError(response.code, e.message) }
                    return
                }
                context.runOnUiThread { callback.onLoaded(list) }
            }
        })
    }

    fun setActive(context: Activity, id: Int, active: Boolean, callback: ActionCallback) {
        if (!UIManager.isInternetConnected(context)) {
            context.runOnUiThread { callback.onError(ERROR_NO_INTERNET, null) }
            return
        }
        // Sends {"active":true} or {"active":false} to the subscription's own URL.
        val body = JSONObject().put("active", active).toString().toRequestBody(JSON)
        val request = authedBuilder(context, "${Urls.PRICE_SUBSCRIPTIONS}/$id")
            .put(body)
            .build()
        enqueueAction(request, context, callback)
    }

    fun updateDates(
        context: Activity, id: Int, dates: List<PriceSubscriptionDate>, callback: ActionCallback
    ) {
        if (!UIManager.isInternetConnected(context)) {
            context.runOnUiThread { callback.onError(ERROR_NO_INTERNET, null) }
            return
        }
        val datesArr = JSONArray()
        for (d in dates) {
            datesArr.put(JSONObject().apply {
                put("route", d.route)
                put("date", d.date)
                // JSONObject.NULL keeps the key as an explicit JSON null. put with a Kotlin null
                // would drop the key instead.
                put("shift", d.shift ?: JSONObject.NULL)
            })
        }
        // The whole list replaces the dates, for example
        // {"dates":[{"route":"A","date":"D","shift":null}]}.
        val body = JSONObject().put("dates", datesArr).toString().toRequestBody(JSON)
        val request = authedBuilder(context, "${Urls.PRICE_SUBSCRIPTIONS}/$id")
            .put(body)
            .build()
        enqueueAction(request, context, callback)
    }

    fun delete(context: Activity, id: Int, callback: ActionCallback) {
        if (!UIManager.isInternetConnected(context)) {
            context.runOnUiThread { callback.onError(ERROR_NO_INTERNET, null) }
            return
        }
        val request = authedBuilder(context, "${Urls.PRICE_SUBSCRIPTIONS}/$id")
            .delete()
            .build()
        enqueueAction(request, context, callback)
    }

    /**
     * Shared by setActive, updateDates and delete. A successful response's body is read and then
     * ignored, while a failed one's body goes to onError.
     */
    private fun enqueueAction(request: Request, context: Activity, callback: ActionCallback) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                context.runOnUiThread { callback.onError(1, e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string().orEmpty()
                if (response.isSuccessful) {
                    context.runOnUiThread { callback.onSuccess() }
                } else {
                    context.runOnUiThread { callback.onError(response.code, body) }
                }
            }
        })
    }

    private fun parseList(body: String): List<PriceSubscription> {
        val out = mutableListOf<PriceSubscription>()
        // An empty body, or a root without "subscriptions", yields an empty list. Invalid JSON
        // makes the JSONObject constructor throw, and getSubscriptions reports that throw.
        if (body.isEmpty()) return out
        val root = JSONObject(body)
        val arr = root.optJSONArray("subscriptions") ?: return out
        for (i in 0 until arr.length()) {
            // A malformed entry is logged and skipped; the rest of the list is still parsed
            try {
                val o = arr.getJSONObject(i)
                val id = o.optInt("id", -1)
                // A missing id defaults to -1, so entries without an id are skipped along with
                // those that have negative ids.
                if (id < 0) continue
                val sroObj = o.optJSONObject("sro") ?: continue
                val sro = PriceSubscriptionSro(
                    sroObj.optString("route"),
                    sroObj.optString("service_class"),
                    sroObj.optInt("adults"),
                    sroObj.optInt("children"),
                    sroObj.optInt("infants")
                )
                val datesList = mutableListOf<PriceSubscriptionDate>()
                val datesArr = o.optJSONArray("dates")
                if (datesArr != null) {
                    for (j in 0 until datesArr.length()) {
                        // A date element that is not an object throws here, which drops the whole
                        // subscription through the outer catch.
                        val d = datesArr.getJSONObject(j)
                        // isNull is true both for a missing key and for JSON null, and either
                        // gives a null shift.
                        val shift = if (d.isNull("shift")) null else d.optInt("shift")
                        datesList.add(
                            PriceSubscriptionDate(
                                d.optString("route"),
                                d.optString("date"),
                                shift
                            )
                        )
                    }
                }
                // A subscription without a status counts as "active".
                val status = o.optString("status", "active")
                out.add(PriceSubscription(id, sro, status, datesList))
            } catch (e: Exception) {
                LogManager.log("PriceSub: пропуск битой записи #$i: ${e.message}")
            }
        }
        return out
    }
}
