/*
 * Fetches a discovery list for a sort and an optional genre, patches each returned object through
 * patchEpisodesInJson and returns them in order. A non-success response or any exception yields
 * whatever was collected, usually an empty list.
 */
package com.belvidor.akiyama.data.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

suspend fun AnimeMasterFetcher.getDiscoveryAnime(sort: String, genre: String?): List<JSONObject> = withContext(Dispatchers.IO) {
    val list = mutableListOf<JSONObject>()
    try {
        var urlStr = "${AnimeMasterFetcher.BASE_URL}/discovery?sort=$sort"
        // Only spaces in the genre are percent-encoded, and sort is inserted as given.
        if (genre != null) urlStr += "&genre=${genre.replace(" ", "%20")}"
        
        val request = Request.Builder().url(urlStr).get().build()
        val response = client.newCall(request).execute()
        response.use { r ->
            if (r.isSuccessful) {
                // A missing body is read as an empty array, giving an empty list.
                val bodyStr = r.body?.string() ?: "[]"
                val jsonArray = JSONArray(bodyStr)
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.getJSONObject(i)
                    patchEpisodesInJson(obj)
                    list.add(obj)
                }
            }
        }
    } catch(e: Exception) {
        e.printStackTrace()
    }
    list
}
