package app.hls

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * One media segment of an HLS playlist (or its EXT-X-MAP initialization section).
 *
 * @property url The absolute URL of the segment.
 * @property fileName The name the segment is stored under, unique within its track.
 * @property duration The duration in microseconds.
 * @property byteRange The EXT-X-BYTERANGE of the segment, if any.
 * @property encryptionKey The EXT-X-KEY in force for the segment, if any.
 * @property sequence The media sequence number of the segment, the IV when the key names none.
 */
@Serializable
@SerialName("com.awesome.dhs.tools.downloader.strategy.hls.Segment")
data class Segment(
    val url: String,
    val fileName: String,
    val duration: Long,
    val byteRange: HlsByteRange? = null,
    val encryptionKey: HlsEncryptionKey? = null,
    val sequence: Long = 0,
) {
    /**
     * Decrypts AES-128 data of this segment; data of a segment without a loaded key is returned
     * as it is. The IV is the key's, else the sequence number as a big-endian 128-bit value.
     */
    fun decrypt(data: ByteArray): ByteArray {
        val key = encryptionKey?.loadedKeyBytes ?: return data
        val iv = encryptionKey.iv?.substring(2)?.padStart(32, '0')?.chunked(2)?.map { it.toInt(16).toByte() }?.toByteArray()
            ?: ByteArray(16).also { for (i in 0 until 8) it[15 - i] = (sequence shr (i * 8)).toByte() }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return cipher.doFinal(data)
    }
}
