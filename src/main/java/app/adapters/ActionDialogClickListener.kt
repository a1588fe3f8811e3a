package app.adapters

import android.app.AlertDialog
import android.view.View
import com.belvidor.akiyama.data.models.content.Episode

// Listener de click con dos variantes según kind.
internal class ActionDialogClickListener(
    private val kind: Int,
    private val target: Any,   // EpisodeAdapter or Function0<Unit>
    private val payload: Any,  // Episode or AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        // kind decides how target and payload are cast. A mismatched pair throws
        // ClassCastException when clicked.
        when (kind) {
            0 -> {
                // EpisodeAdapter + episode: descarga si está activa y el episodio no se está descargando ya
                val adapter = target as EpisodeAdapter
                val episode = payload as Episode
                // An episode already in downloadingIds is not queued again.
                if (adapter.downloadEnabled && !adapter.downloadingIds.contains(episode.id)) {
                    // The episode is marked before onDownloadClick, so a repeated tap during the
                    // download is ignored.
                    adapter.markDownloading(episode.id ?: "")
                    adapter.onDownloadClick(episode)
                }
                return
            }
            else -> {
                // Fn0<Unit> action + dialog: invoke(action) + dialog.dismiss
                @Suppress("UNCHECKED_CAST")
                val action = target as Function0<Unit>
                // The action runs before dismiss. If it throws, the dialog stays open.
                action.invoke()
                (payload as AlertDialog).dismiss()
                return
            }
        }
    }
}
