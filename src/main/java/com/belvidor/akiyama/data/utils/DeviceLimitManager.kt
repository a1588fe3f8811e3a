/*
 * Registers or removes this device with the server through POST requests sent with the
 * authenticated client. execute runs each call on a new thread and hands the HTTP success flag and
 * the parsed JSON body back on the main thread.
 */
package com.belvidor.akiyama.data.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object DeviceLimitManager {

    fun registerDevice(context: Context, onResult: (Boolean, String?) -> Unit) {
        val json = JSONObject().apply {
            put("deviceName", Prefs.deviceName)
        }
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        // The server's error text is passed on only on failure and only when non-empty: a failed
        // reply {"error":"limit"} gives (false, "limit"), a failure without one gives (false,
        // null), any success gives (true, null).
        execute(context, "api/v1/auth/device/register", body) { success, response ->
            onResult(success, if (!success) response.optString("error").takeIf { it.isNotEmpty() } else null)
        }
    }

    fun removeCurrentDevice(context: Context, onResult: (Boolean) -> Unit) {
        val body = "{}".toRequestBody("application/json; charset=utf-8".toMediaType())
        execute(context, "api/v1/auth/device/remove", body) { success, _ ->
            onResult(success)
        }
    }

    private fun execute(
        context: Context,
        path: String,
        body: RequestBody,
        callback: (Boolean, JSONObject) -> Unit
    ) {
        val req = Request.Builder()
            .url("${ApiConfig.getBaseUrl()}$path")
            .post(body)
            .build()

        Thread {
            try {
                AuthenticatedApiClient.create(context).newCall(req).execute().use { resp ->
                    val json = try { JSONObject(resp.body?.string() ?: "{}") } catch (_: Exception) { JSONObject() }
                    Handler(Looper.getMainLooper()).post { callback(resp.isSuccessful, json) }
                }
            } catch (_: Exception) {
                // Network or client failures are reported as (false, empty object).
                Handler(Looper.getMainLooper()).post { notifyFailure(callback) }
            }
        }.start()
    }

    internal fun notifyFailure(callback: (Boolean, JSONObject) -> Unit) = callback(false, JSONObject())
}
