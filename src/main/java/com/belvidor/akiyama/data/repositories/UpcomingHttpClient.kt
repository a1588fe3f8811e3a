package com.belvidor.akiyama.data.repositories

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches the HTML page that lists the upcoming episodes. Returns null on any failure.
 */
object UpcomingHttpClient {
    private const val URL = "https://www.animeflv.net/"

    private val client by lazy { OkHttpClient() }

    fun makeRequest(): String? = try {
        client.newCall(Request.Builder().url(URL).build()).execute().use { response ->
            if (response.isSuccessful) response.body?.string() else null
        }
    } catch (e: Exception) {
        null
    }
}
