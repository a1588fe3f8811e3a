package download

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An episode handed to AnimeDownloadService.
 */
@Parcelize
data class DownloadRequest(
    val url: String,
    val fileName: String,
    val animeId: String,
    val animeTitle: String,
    val episodeId: String,
    val episodeNumber: String,
    val episodeTitle: String?,
    val thumbnailUrl: String?,
    val streamingUrl: String?,
    val headersJson: String?,
    val subtitlesJson: String?,
    val malId: String?,
    val introStart: Long,
    val introEnd: Long,
    val outroStart: Long,
    val outroEnd: Long
) : Parcelable
