package com.belvidor.akiyama.data.utils

import java.util.concurrent.ConcurrentHashMap

/**
 * Request headers that a stream needs, kept per URL, so the player and the downloader can send
 * them when they open that URL.
 */
object HeaderUtils {
    private val dynamicHeaders = ConcurrentHashMap<String, Map<String, String>>()

    fun addDynamicHeaders(url: String, headers: Map<String, String>) {
        dynamicHeaders[url] = headers
    }

    fun getHeadersForUrl(url: String): Map<String, String> = dynamicHeaders[url] ?: emptyMap()
}
