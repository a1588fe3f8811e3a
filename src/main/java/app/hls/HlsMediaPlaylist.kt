package app.hls

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents an HLS media playlist.
 *
 * @property baseUri The base URI.
 * @property mediaSequence The media sequence number.
 * @property targetDurationUs The target segment duration in microseconds.
 * @property hasEndTag Whether the playlist contains an EXT-X-ENDLIST tag.
 * @property segments The segments contained in the playlist.
 * @property protectionSchemes The protection schemes, or null if the media playlist does not define
 *     any protection schemes.
 * @property initializationSegment The media initialization section for this playlist, as defined by
 *     EXT-X-MAP. Null if the playlist does not define a media initialization section.
 */
@Serializable
@SerialName("com.awesome.dhs.tools.downloader.strategy.hls.HlsMediaPlaylist")
class HlsMediaPlaylist(
    val baseUri: String,
    val mediaSequence: Long,
    val targetDurationUs: Long,
    val hasEndTag: Boolean,
    val segments: List<Segment>,
    val protectionSchemes: HlsEncryptionKey? = null,
    val initializationSegment: Segment? = null,
) {
    /**
     * Every field takes part. Segments are compared element by element, in order, through List
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HlsMediaPlaylist) return false

        if (baseUri != other.baseUri) return false
        if (mediaSequence != other.mediaSequence) return false

        if (targetDurationUs != other.targetDurationUs) return false
        if (hasEndTag != other.hasEndTag) return false
        if (segments != other.segments) return false
        // Delegates to HlsEncryptionKey.equals, so whether the key bytes are loaded affects
        // playlist equality.
        if (protectionSchemes != other.protectionSchemes) return false
        if (initializationSegment != other.initializationSegment) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal playlists hash alike. Null optional fields
     * contribute 0.
     */
    override fun hashCode(): Int {
        var result = baseUri.hashCode()
        result = 31 * result + mediaSequence.hashCode()
        result = 31 * result + targetDurationUs.hashCode()
        result = 31 * result + hasEndTag.hashCode()
        result = 31 * result + segments.hashCode()
        result = 31 * result + (protectionSchemes?.hashCode() ?: 0)
        result = 31 * result + (initializationSegment?.hashCode() ?: 0)
        return result
    }

    /**
     * The key's text includes its loaded bytes, so this output can contain key material.
     */
    override fun toString(): String =
        "HlsMediaPlaylist(" +
                "baseUri=$baseUri, " +
                "mediaSequence=$mediaSequence, " +
                "targetDurationUs=$targetDurationUs, " +
                "hasEndTag=$hasEndTag, " +
                "segments=$segments, " +
                "protectionSchemes=$protectionSchemes, " +
                "initializationSegment=$initializationSegment" +
                ")"
}
