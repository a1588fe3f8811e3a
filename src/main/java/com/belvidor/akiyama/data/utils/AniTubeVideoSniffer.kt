/*
 * Turns an episode link into a playable stream URL. Links without the Blogger video path pass
 * through unchanged. For Blogger links, the token query parameter is posted to Blogger's
 * batchexecute endpoint and the reply is searched for a googlevideo videoplayback URL. The reply
 * text is unescaped before matching, and the chosen URL is unescaped again before it is returned.
 * Network work runs on the IO dispatcher through one lazily built client, and failures inside the
 * sniff end in null.
 */
package com.belvidor.akiyama.data.utils

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

object AniTubeVideoSniffer {

    private const val TAG = "ANITUBE_SNIFFER"
    private const val BATCH_URL = "https://www.blogger.com/_/BloggerVideoPlayerUi/data/batchexecute"
    private const val USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"

    /**
     * Built on first use and shared by every sniff call; redirects are followed, and each connect,
     * read and write phase gives up after 15 seconds.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
    }

    /**
     * Reads the token query parameter; only if Uri parsing throws does a regex take the text after
     * "?token=" or "&token=" up to the next ampersand, so "video.g?token=abc&x=1" yields "abc".
     */
    private fun extractToken(bloggerUrl: String): String? {
        return try {
            android.net.Uri.parse(bloggerUrl).getQueryParameter("token")
        } catch (_: Exception) {
            val pattern = Pattern.compile("[?&]token=([^&]+)")
            val matcher = pattern.matcher(bloggerUrl)
            if (matcher.find()) matcher.group(1) else null
        }
    }

    private fun cleanVideoUrl(raw: String): String {
        return raw
            .replace("\\u0026", "&", false)
            .replace("\\x26", "&", false)
            .replace("\\u003d", "=", false)
            .replace("\\x3d", "=", false)
            .replace("\\/", "/", false)
            .replace("\\", "", false)
    }

    /**
     * Unescaping must come before the regex, because an escaped "https:\/\/...\/videoplayback"
     * would not match the "://" and "/videoplayback" the pattern requires.
     */
    internal fun extractGoogleVideoUrl(text: String): String? {
        val normalized = text
            .replace("\\\\u003d", "=", false)
            .replace("\\\\u003D", "=", false)
            .replace("\\\\u0026", "&", false)
            .replace("\\\\x3d", "=", false)
            .replace("\\\\x26", "&", false)
            .replace("\\\\/", "/", false)
            .replace("\\u003d", "=", false)
            .replace("\\u003D", "=", false)
            .replace("\\u0026", "&", false)
            .replace("\\x3d", "=", false)
            .replace("\\x26", "&", false)
            .replace("\\/", "/", false)
            .replace("\\", "", false)

        // A match runs from http(s):// to the next quote or whitespace and must hold
        // googlevideo.com/videoplayback followed by at least one more character.
        val matches = Regex("https?://[^\"\\s]+googlevideo\\.com/videoplayback[^\"\\s]+")
            .findAll(normalized)
            .toList()

        if (matches.isEmpty()) return null

        for (item in matches) {
            val u = item.value
            val itag = Regex("itag=(\\d+)").find(u)?.groupValues?.get(1)
        }

        // Prefer the itag 22 stream, otherwise take the first match
        val preferred = matches.firstOrNull { item ->
            val u = item.value
            // itag=22 must end at an ampersand or the string end, so itag=220 does not count, and
            // a later "&itag=22" match wins over an earlier "?itag=18" one.
            Regex("[?&]itag=22(&|$)").containsMatchIn(u)
        } ?: matches.first()

        val itag = Regex("itag=(\\d+)").find(preferred.value)?.groupValues?.get(1)
        return cleanVideoUrl(preferred.value)
    }

    /**
     * A URL without "blogger.com/video.g" is returned unchanged with no network access; only
     * Blogger links can yield null.
     */
    suspend fun resolveVideoUrl(directOrBloggerUrl: String): String? {
        if (!isBloggerUrl(directOrBloggerUrl)) {
            return directOrBloggerUrl
        }

        return sniffBloggerVideo(directOrBloggerUrl)
    }

    /**
     * Runs on Dispatchers.IO because execute() blocks; a missing or empty token returns null
     * before any request is sent.
     */
    suspend fun sniffBloggerVideo(bloggerUrl: String): String? = withContext(Dispatchers.IO) {
        try {
            val token = extractToken(bloggerUrl)
            if (token.isNullOrEmpty()) {
                return@withContext null
            }

            // The token sits as a JSON string inside a string, and body wraps it once more, giving
            // [[["WcwnYd","[\"TOKEN\"]",null,"generic"]]] in the f.req field.
            val payload = "[[\"WcwnYd\",\"[\\\"$token\\\"]\",null,\"generic\"]]"
            val body = "[$payload]"
            val formBody = FormBody.Builder()
                .add("f.req", body)
                .build()

            // Sent with a desktop browser user agent, the Blogger link as Referer and the Blogger
            // origin.
            val request = Request.Builder()
                .url(BATCH_URL)
                .post(formBody)
                .header("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                .header("User-Agent", USER_AGENT)
                .header("Referer", bloggerUrl)
                .header("Origin", "https://www.blogger.com")
                .build()

            val response = client.newCall(request).execute()
            val raw = response.body?.string()
            if (raw.isNullOrEmpty()) return@withContext null

            // The ")]}'" prefix, when present, is stripped along with leading and trailing
            // newlines, carriage returns and spaces.
            val cleanRaw = raw.removePrefix(")]}'").trim('\n', '\r', ' ')
            return@withContext extractGoogleVideoUrl(cleanRaw)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Case-insensitive substring check, so the path may sit anywhere in the URL, even in its
     * query.
     */
    fun isBloggerUrl(url: String): Boolean {
        return url.contains("blogger.com/video.g", ignoreCase = true)
    }
}
