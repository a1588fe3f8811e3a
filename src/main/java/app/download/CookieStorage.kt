/*
 * Loads cookies given as a JSON list into the shared in-memory cookie jar for one URL.
 */
package app.download

import app.download.core.InMemoryCookieJar
import kotlinx.serialization.json.Json
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

object CookieStorage {

    // 调优后的 Json 解析器
    private val json = Json {
        // Extra fields in stored cookie JSON are skipped instead of failing the decode.
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    fun saveCookies(url: String, cookies: String) {
        val cookieJar = InMemoryCookieJar.instance
        // A malformed url throws here, before any cookie is parsed.
        val httpUrl = url.toHttpUrl()

        val cookieList: List<Cookie> = if (cookies.isBlank()) {
            emptyList()
        } else {
            // Bad JSON is printed and treated as no cookies, so the jar is still called, with an
            // empty list.
            try {
                json.decodeFromString<List<SerializableCookie>>(cookies)
                    .map { it.toCookie() }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }

        cookieJar.saveFromResponse(httpUrl, cookieList)
    }
}
