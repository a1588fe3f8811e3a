package app.hls

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * An HLS encryption key, as defined by EXT-X-KEY.
 */
@Serializable
@SerialName("com.awesome.dhs.tools.downloader.strategy.hls.HlsEncryptionKey")
class HlsEncryptionKey(
    /** A string identifying the method used to encrypt the data. */
    val method: String,
    /**
     * The encryption key URI.
     *
     * A URI that specifies how to obtain the key.
     */
    val uri: String,
    /**
     * The encryption initialization vector.
     */
    val iv: String?,
    /** The key format. */
    val keyFormat: String? = "identity",
    /** The key format versions. */
    val keyFormatVersions: String? = "1",
) {
    /** The key bytes once loaded; not serialized. */
    @Transient
    var loadedKeyBytes: ByteArray? = null

    /**
     * Keys are equal when method, uri, iv and the loaded bytes match. Only exact same-class
     * instances can be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as HlsEncryptionKey
        if (method != other.method) return false
        if (uri != other.uri) return false
        if (iv != other.iv) return false
        // ByteArray equality is by identity, so loaded bytes are compared by content. A loaded key
        // never equals an unloaded one.
        loadedKeyBytes?.let {
            return other.loadedKeyBytes?.let { otherBytes -> it.contentEquals(otherBytes) } ?: false
        }
        if (other.loadedKeyBytes != null) return false
        return true
    }

    override fun hashCode(): Int {
        var result = method.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + (iv?.hashCode() ?: 0)
        // Hashes the same fields as equals. Assigning loadedKeyBytes changes the hash code.
        result = 31 * result + (loadedKeyBytes?.contentHashCode() ?: 0)
        return result
    }

    /**
     * Prints "null" for loadedKeyBytes until the key bytes are loaded.
     */
    override fun toString(): String =
        "HlsEncryptionKey(" +
                "method=$method, " +
                "uri=$uri, " +
                "iv=$iv, " +
                "keyFormat=$keyFormat, " +
                "keyFormatVersions=$keyFormatVersions, " +
                "loadedKeyBytes=${loadedKeyBytes.contentToString()}" +
                ")"
}
