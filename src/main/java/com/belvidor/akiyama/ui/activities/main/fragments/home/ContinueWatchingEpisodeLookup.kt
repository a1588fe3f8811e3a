package com.belvidor.akiyama.ui.activities.main.fragments.home

import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import java.util.regex.Pattern
import kotlinx.coroutines.flow.first

/**
 * Looks up a downloaded episode matching the given watch progress entry.
 * Uses the local downloads DAO to find the episode by anime ID and episode number.
 */
class ContinueWatchingEpisodeLookup(
    private val fragment: HomeFragment,
    private val progress: WatchProgress
) {

    /**
     * Reads only the first emission of the downloads flow, so later download changes are not seen.
     * Returns null when nothing matches or the lookup throws.
     */
    suspend fun lookUp(): DownloadedEpisodeEntity? {
        return try {
            val downloads = fragment.downloadsDao
            val episodes = downloads.getEpisodesForAnime(progress.animeId).first()
            // Only digits are kept from the title, so "Episode 12" is compared as "12".
            episodes.find { ep ->
                ep.episodeNumber == Pattern.compile("[^0-9]").matcher(progress.episodeTitle).replaceAll("")
            }
        } catch (e: Exception) {
            null
        }
    }

}
