/*
 * Fetches metadata for a list of numeric ids with one POST to the batch-ids endpoint. It returns
 * parsed info keyed by whatever keys the reply object contains. Errors are swallowed and a partial
 * or empty map is returned.
 */
package com.belvidor.akiyama.data.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun AnimeMasterFetcher.getMetadataFromIds(ids: List<Int>, type: String = "ANIME"): Map<String, AnimeMasterFetcher.AnimeMasterInfo> = withContext(Dispatchers.IO) {
    val resMap = mutableMapOf<String, AnimeMasterFetcher.AnimeMasterInfo>()
    try {
        val reqJson = JSONObject()
        reqJson.put("ids", JSONArray(ids))
        if (type.equals("MANGA", ignoreCase = true)) reqJson.put("manga", true)
        reqJson.put("type", type)

        val url = "${AnimeMasterFetcher.BASE_URL}/batch-ids"
        val res = postRequest(url, reqJson.toString())
        val resJson = JSONObject(res)
        
        // A value that is not a JSON object throws and ends the loop, keeping only the entries
        // parsed before it.
        for (key in resJson.keys()) {
            val animeObj = resJson.getJSONObject(key)
            resMap[key] = parseJsonToInfo(animeObj)
        }
    } catch (e: Exception) {
        // On failure, return whatever was collected so far
    }
    resMap
}
