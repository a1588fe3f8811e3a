/*
 * Carries a cookie as plain JSON fields and converts it into an OkHttp Cookie when it is needed.
 */
package app.download

import kotlinx.serialization.Serializable
import okhttp3.Cookie

/**
 * A cookie as the download requests hand it over in JSON.
 */
@Serializable
data class SerializableCookie(
    val name: String,
    val value: String,
    val domain: String,
    val path: String = "/",
    val expiresAt: Long? = null,
    val secure: Boolean = false,
    val httpOnly: Boolean = false
) {
    /**
     * One leading dot is removed, so ".example.com" becomes "example.com". Expiry, secure and
     * httpOnly are applied only when present or true; otherwise the builder's defaults stay.
     */
    fun toCookie(): Cookie = Cookie.Builder().name(name).value(value).domain(domain.removePrefix(".")).path(path).apply {
        expiresAt?.let { expiresAt(it) }
        if (secure) secure()
        if (httpOnly) httpOnly()
    }.build()
}
