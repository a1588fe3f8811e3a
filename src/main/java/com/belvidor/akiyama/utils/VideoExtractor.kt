/*
 * Downloads a server page on the IO dispatcher and scans its raw text with regular expressions for
 * a playable stream URL. extractVideoUrl picks a scanner from substrings of the server URL, and
 * any failure, including the 15-second timeout, yields null.
 */
package com.belvidor.akiyama.utils

import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

object VideoExtractor {

    suspend fun extractVideoUrl(serverUrl: String): String? = withContext(Dispatchers.IO) {
        try {
            val doc = Jsoup.connect(serverUrl)
                .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                .header("Referer", "https://animeav1.com/")
                .ignoreContentType(true)
                .timeout(15000)
                .execute()
                .body()

            when {
                // Branch order matters: a URL containing both "desu" and "mega" takes this branch.
                serverUrl.contains("zilla") || serverUrl.contains("desu") -> extractZillaDesu(doc)
                // The page is still downloaded, but these servers always yield null.
                serverUrl.contains("mega") -> null 
                else -> extractGeneric(doc)
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun extractZillaDesu(html: String): String? {
        val pattern = Pattern.compile("https?://[^\"'\\s]+(?:/m3u8/|\\.m3u8)[^\"'\\s]*")
        val matcher = pattern.matcher(html)
        if (matcher.find()) return matcher.group()

        val pattern2 = Pattern.compile("(?i)(?:file|source|src)\\s*:\\s*[\"'](https?://[^\"']+)[\"']")
        val matcher2 = pattern2.matcher(html)
        while (matcher2.find()) {
            val url = matcher2.group(1)
            // Skips script, stylesheet and page links and keeps scanning for the next match.
            if (url != null && !url.contains(".js") && !url.contains(".css") && !url.contains(".html")) {
                return url
            }
        }
        return null
    }

    private fun extractGeneric(html: String): String? {
        // Same scan as the first Zilla/Desu pattern but also accepts .mp4, with no settings
        // fallback.
        val pattern = Pattern.compile("https?://[^\"'\\s]+(?:/m3u8/|\\.m3u8|\\.mp4)[^\"'\\s]*")
        val matcher = pattern.matcher(html)
        if (matcher.find()) return matcher.group()
        return null
    }
}
