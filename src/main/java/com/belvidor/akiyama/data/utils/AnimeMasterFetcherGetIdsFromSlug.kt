/*
 * Resolves a slug to its AniList and MAL ids through the reverse-match endpoint. It returns
 * Pair(anilistId, malId), with each side null when absent, blank or the literal "null". A slug
 * that reduces to nothing, a bad base URL, a failed response or any exception gives Pair(null,
 * null).
 */
package com.belvidor.akiyama.data.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject

suspend fun AnimeMasterFetcher.getIdsFromSlug(slug: String, isManga: Boolean = false, lang: String, forceRefresh: Boolean = false): Pair<String?, String?> = withContext(Dispatchers.IO) {
    try {
        // Returns before any network call when no slug can be extracted.
        val pureSlug = extractPureSlug(slug, parseUrl = true, keepSuffix = isManga).ifEmpty { return@withContext Pair(null, null) }

        val httpUrl = (ApiConfig.getAnilistUrl() + "/reverse-match").toHttpUrlOrNull() ?: return@withContext Pair(null, null)
        val urlBuilder = httpUrl.newBuilder()
            .addQueryParameter("slug", pureSlug)
            .addQueryParameter("lang", lang)

        if (isManga) {
            urlBuilder.addQueryParameter("manga", "true")
        }

        if (forceRefresh) {
            urlBuilder.addQueryParameter("bypassCache", "true")
        }

        // The current time makes every request URL distinct, so an intermediate cache cannot
        // answer with an earlier copy.
        urlBuilder.addQueryParameter("t", System.currentTimeMillis().toString())

        val url = urlBuilder.build()

        val request = Request.Builder().url(url).get().build()
        val response = client.newCall(request).execute()
        // use closes the response whether the body parses or not. A non-JSON body throws into the
        // catch below.
        val result = response.use { r ->
            val body = r.body?.string()
            if (r.isSuccessful && !body.isNullOrEmpty()) {
                val jsonObj = JSONObject(body)
                // isNull covers a JSON null, and the string check covers a literal "null".
                // optString turns a numeric id such as 21 into "21".
                val aniId = if (!jsonObj.isNull("anilist_id")) jsonObj.optString("anilist_id").takeIf { it.isNotBlank() && it != "null" } else null
                val malId = if (!jsonObj.isNull("mal_id")) jsonObj.optString("mal_id").takeIf { it.isNotBlank() && it != "null" } else null
                Pair(aniId, malId)
            } else {
                Pair(null, null)
            }
        }
        result
    } catch (e: Exception) {
        Pair(null, null)
    }
}
