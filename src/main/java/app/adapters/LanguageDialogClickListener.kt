package app.adapters

import android.app.Dialog
import android.view.View
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import app.tv.home.MoreFragment2
import com.google.android.material.bottomsheet.BottomSheetDialog

// Listener de click con varias variantes según kind.
internal class LanguageDialogClickListener(
    private val kind: Int,
    private val target: Any,   // EpisodeAdapter, BottomSheetDialog or MoreFragment2
    private val payload: Any,  // Episode, MoreFragment or Dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        // For kind 1 the roles swap: target is the dialog and payload is the fragment.
        when (kind) {
            0 -> {
                // EpisodeAdapter + episode: onEpisodeClick
                val adapter = target as EpisodeAdapter
                val episode = payload as Episode
                adapter.onEpisodeClick(episode)
                return
            }
            1 -> {
                // MoreFragment: cierra el dialog e inicia el login del tracker
                val dialog = target as BottomSheetDialog
                val fragment = payload as MoreFragment
                // The sheet is dismissed before startTrackerLogin is called.
                dialog.dismiss()
                fragment.startTrackerLogin(true)
                return
            }
            else -> {
                // MoreFragment2 languageDialog: Spanish V2
                val fragment = target as MoreFragment2
                val dialog = payload as Dialog
                // changeLanguage runs only when SPANISH_V2 is not already active. The dialog
                // closes either way.
                if (Prefs.language != AppLanguage.SPANISH_V2) fragment.changeLanguage(AppLanguage.SPANISH_V2)
                dialog.dismiss()
                return
            }
        }
    }
}
