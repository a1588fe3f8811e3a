/*
 * Builds the list of downloaded episodes for one anime from the downloads DAO. It takes only the
 * first emission of the DAO's flow, maps each entity to an offline Episode with null title and
 * image turned into empty strings, and sorts the result by numeric episode number.
 */
package com.belvidor.akiyama.ui.activities.manga

import com.belvidor.akiyama.data.models.content.Episode
import kotlinx.coroutines.flow.first

internal class OfflineChaptersCoroutine(
    private val model: MangaReaderViewModel,
    private val animeId: String,
) {

    /**
     * Suspends until the flow emits once; first() throws if the flow completes without emitting.
     */
    suspend fun invoke(): List<Episode> =
        model.downloadsDao.getEpisodesForAnime(animeId).first().map { entity ->
            Episode(
                id = entity.episodeId,
                episode = entity.episodeNumber,
                episodeTitle = entity.episodeTitle.orEmpty(),
                image = entity.image.orEmpty(),
                isOffline = true,
                videoUrl = entity.videoUrl,
            )
        }.sortedWith(EpisodeNumberComparator())

    // orders by the numeric episode value, treating unparsable numbers as 0
    private class EpisodeNumberComparator : Comparator<Episode> {
        // Comparing as floats puts "2" before "10" and "1.5" between 1 and 2, where string order
        // would put "10" first.
        override fun compare(a: Episode, b: Episode): Int =
            compareValues(
                a.episode.toFloatOrNull() ?: 0f,
                b.episode.toFloatOrNull() ?: 0f,
            )
    }
}
