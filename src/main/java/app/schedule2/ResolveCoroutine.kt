/*
 * Picks a VideoSnifferEs2 extractor by server name and returns its ResolvedLink. It passes the
 * stored referer, not url, as the second argument.
 */
package app.schedule2

import android.content.Context

class ResolveCoroutine(private val url: String, private val context: Context, private val referer: String) {
    suspend fun resolve(): ResolvedLink? {
        return try {
            // Matching ignores case, so "FileMoon" selects the filemoon branch. Names with no
            // branch of their own give null.
            when (url.lowercase()) {
                "filemoon" -> VideoSnifferEs2.extractFilemoon(context, referer)
                "streamtape" -> VideoSnifferEs2.extractStreamtape(context, referer)
                "mp4upload" -> VideoSnifferEs2.extractMp4upload(context, referer)
                "streamwish" -> VideoSnifferEs2.extractStreamwish(context, referer)
                "vidhide" -> VideoSnifferEs2.extractVidhide(context, referer)
                "desu" -> VideoSnifferEs2.resolveUrl(context, referer)
                "magi" -> VideoSnifferEs2.extractMagi(context, referer)
                // Known servers without an extractor
                "desuka", "voe", "mixdrop", "doodstream" -> null
                else -> null
            }
        } catch (e: Exception) {
            // Any exception from an extractor is printed and dropped, so callers see only a null
            // result.
            e.printStackTrace()
            null
        }
    }
}
