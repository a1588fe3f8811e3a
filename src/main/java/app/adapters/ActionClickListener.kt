/*
 * Routes one click to one of five actions picked by kind, casting target and payload to the types
 * that kind expects. Kind 0 opens an episode, kind 1 toggles selection or opens a downloaded
 * episode, and kind 3 shows server choice on TV. Kind 2 and the fallback switch the language and
 * close a dialog. The casts run on each click, so a wrong kind/target pairing throws
 * ClassCastException then.
 */
package app.adapters

import android.app.Dialog
import android.view.View
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesAdapter
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import app.tv.home.MoreFragment2
import com.google.android.material.bottomsheet.BottomSheetDialog

// Listener de click con varias variantes según kind.
internal class ActionClickListener(
    private val kind: Int,
    private val target: Any,   // EpisodeAdapter, DownloadedEpisodesAdapter, MoreFragment, TvDetailsActivity or MoreFragment2
    private val payload: Any,  // Episode, DownloadedEpisodeEntity or dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any kind outside 0 to 3, negatives included, falls to the Spanish branch.
        when (kind) {
            0 -> {
                val adapter = target as EpisodeAdapter
                val episode = payload as Episode
                adapter.onEpisodeClick(episode)
                return
            }
            1 -> {
                val adapter = target as DownloadedEpisodesAdapter
                val episode = payload as DownloadedEpisodeEntity
                // In selection mode a tap only toggles the item by episodeId and never opens it.
                if (adapter.selectionMode) adapter.toggleSelection(episode.episodeId) else adapter.onItemClick(episode)
                return
            }
            2 -> {
                // MoreFragment languageDialog: English V3
                val fragment = target as MoreFragment
                val dialog = payload as BottomSheetDialog
                // changeLanguage runs only when the stored language differs, so choosing the
                // current one just closes the sheet.
                if (Prefs.language != AppLanguage.ENGLISH_V3) fragment.changeLanguage(AppLanguage.ENGLISH_V3)
                dialog.dismiss()
                return
            }
            3 -> {
                // TvDetailsActivity: showServerSelection(episode)
                val activity = target as TvDetailsActivity
                activity.showServerSelection(payload as Episode)
                return
            }
            else -> {
                // MoreFragment2 languageDialog: Spanish
                val fragment = target as MoreFragment2
                val dialog = payload as Dialog
                // Same guard as kind 2: the dialog is dismissed either way.
                if (Prefs.language != AppLanguage.SPANISH) fragment.changeLanguage(AppLanguage.SPANISH)
                dialog.dismiss()
                return
            }
        }
    }
}
