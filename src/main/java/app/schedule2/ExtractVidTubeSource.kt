/*
 * Resolves a page URL to an HLS playlist address in two GET requests: it reads the page and takes
 * its data-id attribute, then asks a JSON source endpoint built from that id. Any non-200 status,
 * network error or parse error gives null. On success, the stream host's Referer and Origin are
 * registered for the playlist URL through HeaderUtils.
 */
package app.schedule2

import com.belvidor.akiyama.data.utils.HeaderUtils
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class ExtractVidTubeSource(private val url: String) {
    operator fun invoke(): String? {
        val htmlText = try {
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                connectTimeout = 8000
                readTimeout = 8000
            }
            if (conn.responseCode != 200) { conn.disconnect(); return null }
            BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8)).use { it.readText() }
        } catch (e: Exception) { e.printStackTrace(); return null }

        // Only the first data-id in the page is used. Without one, no second request is made.
        val dataId = Regex("""data-id="([^"]+)"""").find(htmlText)?.groupValues?.get(1) ?: return null

        // The type is the text after the last slash, so a URL ending in /dub gives type=dub. A URL
        // with no slash falls back to sub.
        val sourceUrl = "https://vidtube.site/stream/getSources?id=$dataId&type=${url.substringAfterLast("/", "sub")}"

        val jsonText = try {
            val conn = (URL(sourceUrl).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                setRequestProperty("Referer", this@ExtractVidTubeSource.url)
                setRequestProperty("X-Requested-With", "XMLHttpRequest")
                connectTimeout = 8000
                readTimeout = 8000
            }
            if (conn.responseCode != 200) { conn.disconnect(); return null }
            BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8)).use { it.readText() }
        } catch (e: Exception) { e.printStackTrace(); return null }

        return try {
            @Suppress("UNCHECKED_CAST")
            val data = Gson().fromJson(jsonText, Map::class.java) as Map<String, Any>
            // Expects sources to be an object with a string file field. Any other shape yields
            // null rather than throwing.
            val m3u8 = (data["sources"] as? Map<*, *>)?.get("file") as? String
            // Register the headers the stream host expects for this URL
            if (m3u8 != null) {
                val extractedHeaders = mutableMapOf("Referer" to "https://vidtube.site/", "Origin" to "https://vidtube.site")
                HeaderUtils.addDynamicHeaders(m3u8, extractedHeaders)
            }
            m3u8
        } catch (e: Exception) { e.printStackTrace(); null }
    }
}
