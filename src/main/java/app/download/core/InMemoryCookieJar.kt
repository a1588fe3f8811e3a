/*
 * Keeps cookies in memory per host for OkHttp, shared through one lazily created instance.
 */
package app.download.core

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.util.concurrent.ConcurrentHashMap

class InMemoryCookieJar : CookieJar {
    private val cookieStore = ConcurrentHashMap<String, List<Cookie>>()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Replaces the host's whole list; cookies are keyed by host only, so path is not
        // considered when loading.
        cookieStore[url.host] = cookies
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookieStore[url.host] ?: ArrayList()
    }

    companion object {
        val instance: InMemoryCookieJar by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { InMemoryCookieJar() }
    }
}
