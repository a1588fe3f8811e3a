package app.hls

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A byte range within a HLS media segment, as defined by EXT-X-BYTERANGE.
 *
 * @property offset The byte offset of the range.
 * @property length The length of the range in bytes.
 */
@Serializable
@SerialName("com.awesome.dhs.tools.downloader.strategy.hls.HlsByteRange")
data class HlsByteRange(val offset: Long, val length: Long)
