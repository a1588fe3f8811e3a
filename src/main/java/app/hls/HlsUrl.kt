/*
 * Holds a URL with its name, type, and optional language and group id.
 */
package app.hls

import kotlinx.serialization.Serializable

/**
 * Nullable language and groupId may be null when serialized or decoded.
 */
@Serializable
data class HlsUrl (
    val url: String,
    val name: String,
    val language: String?,
    val groupId: String?,
    val type: String,
)
