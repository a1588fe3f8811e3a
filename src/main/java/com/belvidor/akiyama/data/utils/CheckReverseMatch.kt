/*
 * Looks up a slug and scraped name for a title through the reverse-match endpoint under the
 * configured base URL, using AnimeMasterFetcher's shared client. It builds the query from
 * whichever identifiers are present, then makes up to three GET attempts one second apart. It
 * returns null when no usable result arrives.
 */
package com.belvidor.akiyama.data.utils

import kotlinx.coroutines.delay
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import org.json.JSONObject

internal suspend fun checkReverseMatch(anilistId: String?, malId: String?, slug: String?, lang: String, isManga: Boolean, forceRefresh: Boolean): Pair<String, String>? {
    try {
        if (anilistId == null && malId == null && slug == null) return null

        // A base URL that cannot be parsed gives null before any request is made.
        val httpUrl = (ApiConfig.getAnilistUrl() + "/reverse-match").toHttpUrlOrNull()?.newBuilder() ?: return null
        httpUrl.addQueryParameter("lang", lang)
        if (anilistId != null) httpUrl.addQueryParameter("anilist_id", anilistId)
        if (malId != null) httpUrl.addQueryParameter("mal_id", malId)
        if (slug != null) httpUrl.addQueryParameter("slug", slug)
        if (isManga) httpUrl.addQueryParameter("manga", "true")
        if (forceRefresh) httpUrl.addQueryParameter("bypassCache", "true")
        // The URL is built once, so every retry sends the same millisecond timestamp.
        httpUrl.addQueryParameter("t", System.currentTimeMillis().toString())

        val url = httpUrl.build()

        // Request failures and server errors (5xx and above) are retried
        val maxAttempts = 3
        var attempt = 0
        while (attempt < maxAttempts) {
            try {
                val request = Request.Builder()
                    .url(url)
                    .get()
                    .build()

                AnimeMasterFetcher.client.newCall(request).execute().use { response ->
                    val body = response.body?.string()
                    if (response.isSuccessful && body != null) {
                        val json = JSONObject(body)
                        // Falls back to scraped_name when slug is empty or the literal text null;
                        // for example {"scraped_name":"x"} yields ("x","x").
                        val resultSlug = json.optString("slug", "").let { if (it.isEmpty() || it == "null") json.optString("scraped_name", "") else it }
                        val resultScrapedName = json.optString("scraped_name", "").let { if (it.isEmpty() || it == "null") resultSlug else it }
                        if (resultSlug.isNotEmpty() && resultSlug != "null") {
                            return Pair(
                                first = resultSlug,
                                second = resultScrapedName
                            )
                        }
                    }
                    // Any code below 500 ends the loop with null, including a 2xx with no usable
                    // slug; only 5xx codes and exceptions lead to another attempt.
                    if (response.code < 500) return null
                }
            } catch (e: Exception) {}
            attempt++
            if (attempt < maxAttempts) delay(1000)
        }
    } catch (e: Exception) {}
    return null
}
