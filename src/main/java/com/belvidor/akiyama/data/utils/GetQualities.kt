/*
 * Turns an HLS master playlist into (label, URL) pairs, one for each #EXT-X-STREAM-INF tag. The
 * line right after each tag is taken as the variant URI and resolved against the master URL. The
 * variant is dropped only when its playlist is fetched, declares an init segment, and the HEAD
 * request for it gets a non-success status. If the variant playlist can't be fetched, or the HEAD
 * call throws, the variant is kept. Any exception other than cancellation ends parsing and returns
 * the pairs gathered so far.
 */
package com.belvidor.akiyama.data.utils

import java.util.concurrent.CancellationException

// Fetch quality variants from an HLS master playlist using FastDownloader.
suspend fun getQualities(
    url: String,
    headers: Map<String, String>,
): List<Pair<String, String>> {
    val qualities = mutableListOf<Pair<String, String>>()
    try {
        val playlistContent = FastDownloader.fetchString(url, headers) ?: return emptyList()
        val lines = playlistContent.lines()
        var currentHeight = ""

        for ((index, line) in lines.withIndex()) {
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                val resMatch = Regex("RESOLUTION=\\d+x(\\d+)").find(line)
                // The height comes from RESOLUTION=WxH, so RESOLUTION=1920x1080 gives the label
                // "1080p"; without that attribute the label falls back to "720p".
                currentHeight = resMatch?.groupValues?.get(1) ?: "720"
                if ((index + 1) < lines.size) {
                    val rawUrl = lines[index + 1].trim()
                    val variantUrl = FastDownloader.resolveRelativeUrl(url, rawUrl)

                    // Skip variants whose init segment (EXT-X-MAP) answers a HEAD request with an error
                    val variantContent = FastDownloader.fetchString(variantUrl, headers)
                    var isValid = true
                    if (variantContent != null) {
                        val mapMatch = Regex("#EXT-X-MAP:URI=[\"']([^\"']+)[\"']").find(variantContent)
                        if (mapMatch != null) {
                            val mapUrl = FastDownloader.resolveRelativeUrl(variantUrl, mapMatch.groupValues[1])
                            try {
                                val mReq = FastDownloader.createRequest(mapUrl, headers).newBuilder().head().build()
                                FastDownloader.client.newCall(mReq).execute().use { mResp ->
                                    if (!mResp.isSuccessful) isValid = false
                                }
                            } catch (_: Exception) {}
                        }
                    }
                    if (isValid) {
                        qualities.add(Pair("${currentHeight}p", variantUrl))
                    }
                }
            }
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
    }
    return qualities
}
