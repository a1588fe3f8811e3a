/*
 * Starts the downloaded-episodes activity for a tapped summary, passing its id and title as the
 * ANIME_ID and ANIME_TITLE extras.
 */
package app.ui.handlers2

import android.content.Intent
import com.belvidor.akiyama.data.persistence.entities.AnimeDownloadSummary
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesActivity
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment

/** Opens the downloaded-episodes screen for an anime. */
class EpisodeOpenAction(val fragment: DownloadsFragment) : (AnimeDownloadSummary) -> Unit {
    override fun invoke(animeSummary: AnimeDownloadSummary) {
        // requireContext throws when the fragment is detached, so the tap must arrive while it is
        // attached.
        val intent = Intent(fragment.requireContext(), DownloadedEpisodesActivity::class.java)
        intent.putExtra("ANIME_ID", animeSummary.animeId)
        intent.putExtra("ANIME_TITLE", animeSummary.animeTitle)
        fragment.startActivity(intent)
    }
}
