package app.schedule2

import android.content.Context
import android.net.Uri
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Object representing the VideoSnifferEs2 component.
object VideoSnifferEs2 {

    // Function resolves url based on the input parameters.
    suspend fun resolveUrl(context: Context, url: String): ResolvedLink? {
        // The page URL itself becomes the referer. Returns null when sniffing finds no video URL.
        val finalUrl = VideoSniffer.sniffVideoUrl(context, url) ?: return null
        return ResolvedLink(url = finalUrl, referer = url)
    }

    // Function resolves via io based on the input parameters.
    suspend fun extractFilemoon(context: Context, url: String): ResolvedLink? {
        // Redirects are followed off the main thread before sniffing, and the last hop becomes the
        // referer instead of the input URL.
        val rawUrl = withContext(Dispatchers.IO) { followRedirects(url) }
        val finalUrl = VideoSniffer.sniffVideoUrl(context, rawUrl)
        return if (finalUrl != null) ResolvedLink(url = finalUrl, referer = rawUrl) else null
    }

    // Function resolves direct based on the input parameters.
    suspend fun extractMagi(context: Context, url: String): ResolvedLink? {
        val result = VideoSniffer.sniffVideoUrl(context, url) ?: return null
        return ResolvedLink(result, referer = url)
    }

    // Function resolves mp4upload based on the input parameters.
    suspend fun extractMp4upload(context: Context, url: String): ResolvedLink? {
        val finalUrl = VideoSniffer.sniffVideoUrl(context, url) ?: return null
        // The referer is a fixed site root rather than the embed URL.
        return ResolvedLink(url = finalUrl, referer = "https://www.mp4upload.com/")
    }

    // Function resolves streamtape based on the input parameters.
    suspend fun extractStreamtape(context: Context, url: String): ResolvedLink? {
        val finalUrl = VideoSniffer.sniffVideoUrl(context, url) ?: return null
        return ResolvedLink(url = finalUrl, referer = "https://streamtape.com/")
    }

    // Function resolves with io first based on the input parameters.
    suspend fun extractStreamwish(context: Context, src: String): ResolvedLink? {
        val rawUrl = withContext(Dispatchers.IO) { followRedirects(src) }
        val finalUrl = VideoSniffer.sniffVideoUrl(context, rawUrl) ?: return null
        return ResolvedLink(url = finalUrl, referer = rawUrl)
    }

    // Function resolves with io second based on the input parameters.
    suspend fun extractVidhide(context: Context, url: String): ResolvedLink? {
        val redirectUrl = withContext(Dispatchers.IO) { followRedirects(url) }
        val finalUrl = VideoSniffer.sniffVideoUrl(context, redirectUrl) ?: return null
        return ResolvedLink(url = finalUrl, referer = redirectUrl)
    }

    // Follows HTTP redirects by hand; returns the original URL if a request fails.
    fun followRedirects(url: String): String {
        var current = url
        var open: HttpURLConnection? = null
        try {
            var conn = (URL(current).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }
            open = conn
            var code = conn.responseCode
            // Only 301, 302, 307 and 308 are followed. Any other code, or a redirect without a
            // Location header, ends the chain at the current URL.
            while (code == 301 || code == 302 || code == 307 || code == 308) {
                val location = conn.getHeaderField("Location") ?: break
                current = if (location.startsWith("http")) location
                else { val uri = Uri.parse(current); "${uri.scheme}://${uri.host}$location" }
                conn.disconnect()
                conn = (URL(current).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }
                open = conn
                code = conn.responseCode
            }
        } catch (e: Exception) {
            // Any failure, even partway through the chain, discards the hops so far and returns
            // the input URL.
            return url
        } finally {
            open?.disconnect()
        }
        return current
    }
}
