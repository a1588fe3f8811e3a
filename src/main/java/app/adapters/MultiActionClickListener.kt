package app.adapters

import android.app.AlertDialog
import android.view.View
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment

// Listener de click con dos variantes según kind.
internal class MultiActionClickListener(
    private val kind: Int,
    private val target: Any,
    private val payload: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // kind decides how target and payload are cast. A mismatched pair throws
        // ClassCastException when clicked.
        when (kind) {
            0 -> {
                // EpisodeAdapter + episode: descarga si está activa y el episodio no se está descargando ya
                val adapter = target as EpisodeAdapter
                val episode = payload as Episode
                // An episode already in downloadingIds is not queued again, which absorbs repeated
                // taps.
                if (adapter.downloadEnabled && !adapter.downloadingIds.contains(episode.id)) {
                    // The episode is marked before onDownloadClick, so a second tap during the
                    // download hits the guard above.
                    adapter.markDownloading(episode.id ?: "")
                    adapter.onDownloadClick(episode)
                }
                return
            }
            else -> {
                // MoreFragment + dialog: abre la página de donación y cierra el dialog
                val fragment = target as MoreFragment
                fragment.openUrl("https://nowpayments.io/donation/example")
                (payload as AlertDialog).dismiss()
                return
            }
        }
    }
}
