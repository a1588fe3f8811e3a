package app.adapters

import android.app.AlertDialog
import android.view.View
import com.belvidor.akiyama.data.models.content.Episode

// Click en un item del dialog: lanza la descarga del episodio y cierra el dialog.
internal class EpisodeDialogClickListener(
    private val adapter: EpisodeAdapter,
    private val episode: Episode,
    private val dialog: AlertDialog,
) : View.OnClickListener {

    /**
     * Unlike the kind-0 listeners, this calls onDownloadClick without checking downloadEnabled or
     * downloadingIds.
     */
    override fun onClick(view: View) {
        val a = adapter
        a.onDownloadClick(episode)
        dialog.dismiss()
    }
}
