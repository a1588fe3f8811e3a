/*
 * Decides where a tapped continue-reading entry opens once its manga has been fetched, acting as a
 * callback that takes the fetched Anime or null. When the fetch returned episodes it opens the
 * reader at the saved chapter and page, and otherwise it opens the detail screen.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import android.content.Intent
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.ReadProgress
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.manga.EpisodeHolder
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity

class AnimeLoadedHandler(private val fragment: HomeFragment, private val progress: ReadProgress, private val anime: Anime) : (Anime?) -> Unit {
    override fun invoke(fetchedAnime: Anime?) {
        if (fetchedAnime != null && fetchedAnime.episodes.isNotEmpty()) {
            // The full list goes through EpisodeHolder, and the extra is a copy with episodes and
            // genres emptied.
            EpisodeHolder.episodes = fetchedAnime.episodes
            val intent = Intent(fragment.requireContext(), MangaReaderActivity::class.java)
            intent.putExtra("anime-parcelable", fetchedAnime.copy(episodes = emptyList(), genres = emptyList()))
            // Clamps a stored chapter index that falls outside the fetched list to the first
            // chapter, so index 7 with 5 episodes, or -1, opens index 0.
            val targetIndex = progress.chapterIndex.takeIf { it >= 0 && it < fetchedAnime.episodes.size } ?: 0
            intent.putExtra("episode-index-parcelable", targetIndex)
            intent.putExtra("CONTINUE_READING_PAGE", progress.currentPage)
            fragment.startActivity(intent)
        } else {
            // Both a null fetch and an empty episode list end up here, and this path passes the
            // constructor's anime rather than the fetched one.
            val intent = Intent(fragment.requireContext(), DetailActivity::class.java)
            intent.putExtra("anime-parcelable", anime)
            fragment.startActivity(intent)
        }
    }
}
