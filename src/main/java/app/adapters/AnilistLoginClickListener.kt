/*
 * Routes one click to one of four actions picked by kind, with target and payload cast per branch.
 * Kind 0 starts a download and kind 1 opens an episode in the listing adapter. Kind 2 opens the
 * OAuth token authorization page in a browser, and any other kind switches to English V3. The
 * casts run on each click, so a wrong pairing throws ClassCastException then.
 */
package app.adapters

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import app.ui.listing.EpisodeAdapter as EpisodeListAdapter
import app.tv.home.MoreFragment2
import com.google.android.material.bottomsheet.BottomSheetDialog

// Listener de click con varias variantes según kind, entre ellas el login de AniList.
internal class AnilistLoginClickListener(
    private val kind: Int,
    private val target: Any,   // EpisodeAdapter, EpisodeListAdapter, BottomSheetDialog or MoreFragment2
    private val episode: Any,  // Episode, MoreFragment or Dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // EpisodeAdapter + episode: descarga si está activa y el episodio no se está descargando ya
                val adapter = target as EpisodeAdapter
                val episode = episode as Episode
                // Proceeds only when downloads are enabled and the id is not yet in
                // downloadingIds; markDownloading is called before onDownloadClick.
                if (adapter.downloadEnabled && !adapter.downloadingIds.contains(episode.id)) {
                    adapter.markDownloading(episode.id ?: "")
                    adapter.onDownloadClick(episode)
                }
                return
            }
            1 -> {
                // This is the listing adapter imported under an alias, not the EpisodeAdapter used
                // by kind 0.
                val adapter = target as EpisodeListAdapter
                val episode = episode as Episode
                adapter.onEpisodeClick(episode)
                return
            }
            2 -> {
                // MoreFragment anilistDialog: cierra el dialog y abre la autorización en el navegador
                val dialog = target as BottomSheetDialog
                val fragment = episode as MoreFragment
                // The sheet is dismissed before the browser launch, so it closes even when no
                // browser is found.
                dialog.dismiss()
                // The state parameter is the current epoch time in milliseconds, so each request
                // carries a different value.
                val url = "https://anilist.co/api/v2/oauth/authorize?client_id=" + "YOUR_ANILIST_CLIENT_ID".trim() +
                    "&response_type=token&state=" + System.currentTimeMillis().toString()
                try {
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                    intent.addFlags(1409286144)
                    fragment.startActivity(intent)
                    return
                } catch (e: Exception) {
                    Toast.makeText(fragment.requireContext(), "No se encontró navegador", Toast.LENGTH_SHORT).show()
                    return
                }
            }
            else -> {
                // MoreFragment2 languageDialog: English V3
                val fragment = target as MoreFragment2
                val dialog = episode as Dialog
                if (Prefs.language != AppLanguage.ENGLISH_V3) fragment.changeLanguage(AppLanguage.ENGLISH_V3)
                dialog.dismiss()
                return
            }
        }
    }
}
