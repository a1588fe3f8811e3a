/*
 * Builds a download request for one episode and passes it to
 * AnimeDownloadService.DownloadLauncher.startDownload. The file name joins the cleaned anime
 * title, the episode number and an optional quality suffix. The cover image comes from the anime,
 * or from the episode if the anime has none. Each Ref holder is read through element when the call
 * runs, so its current value is the one sent.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Context
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.belvidor.akiyama.ui.services.AnimeDownloadService
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

internal fun BatchDownloadEnqueue(
    activity: DetailActivity,
    quality: String,
    qualityOverride: Ref.ObjectRef<String?>,
    episode: Episode,
    context: Context,
    mp4Mirror: Ref.ObjectRef<String?>,
    url: String,
    subUrl: Ref.ObjectRef<String?>,
    videoResponse: Ref.ObjectRef<VideoResponse?>,
) {
    val anime = activity.anime
    // Each character other than a letter, digit, dot or dash becomes "_". For example, "One
    // Piece!" with quality "1080p (HD)" and episode 5 gives "One_Piece__Ep_5_1080p.mp4".
    val animeName = anime.title?.replace("[^a-zA-Z0-9.-]".toRegex(), "_") ?: "Anime"
    // Keep only the digits and "p" of the quality label for the file name
    val cleanQuality = Pattern.compile("[^0-9p]").matcher(quality).replaceAll("")
    val qo = qualityOverride.element.orEmpty()
    // A non-empty override is used instead of the cleaned quality. If both are empty, the name
    // gets no suffix and no underscore.
    val qualitySuffix = (qo.ifEmpty { cleanQuality }).let { qs ->
        if (qs.isNotEmpty()) "_$qs" else ""
    }
    val fileName = "${animeName}_Ep_${episode.episode}$qualitySuffix.mp4"
    val cover = anime.image.takeIf { !it.isNullOrEmpty() } ?: episode.image

    // A null mirror is sent as an empty URL. Intro and outro bounds are -1 when the response or
    // that segment is null.
    AnimeDownloadService.DownloadLauncher.startDownload(
        context = context,
        url = mp4Mirror.element.orEmpty(),
        fileName = fileName,
        animeId = anime.id.orEmpty(),
        animeTitle = anime.title ?: "Anime",
        episodeId = episode.id,
        episodeNumber = episode.episode ?: "?",
        episodeTitle = episode.title,
        thumbnailUrl = cover,
        animeUrl = url,
        subUrl = subUrl.element,
        sourceId = activity.viewModel.malId,
        introStart = if (videoResponse.element?.intro == null) -1 else videoResponse.element!!.intro!!.start,
        introEnd = if (videoResponse.element?.intro == null) -1 else videoResponse.element!!.intro!!.end,
        outroStart = if (videoResponse.element?.outro == null) -1 else videoResponse.element!!.outro!!.start,
        outroEnd = if (videoResponse.element?.outro == null) -1 else videoResponse.element!!.outro!!.end,
    )
}
