package app.hls

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The segment files of a finished HLS download, handed on for joining.
 */
@Serializable
class ConcatResult {
    /** Paths of the video segments in playlist order, joined by '|'. */
    var videoPath: String = ""
    var videoSegmentCount: Int = 0
    var audioSegmentCount: Int = 0
    var subtitleSegmentCount: Int = 0
    var subtitleUrl: String? = null

    fun toJson(): String = Json.encodeToString(this)
}
