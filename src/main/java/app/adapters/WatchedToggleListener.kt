/*
 * Handles a tap on a watched toggle inside a dialog. It flips the shared BooleanRef, reports the
 * new state to EpisodeAdapter, then always dismisses the dialog.
 */
package app.adapters

import android.app.AlertDialog
import android.view.View
import com.belvidor.akiyama.data.models.content.Episode
import kotlin.jvm.internal.Ref

class WatchedToggleListener(
    val episodeId: String,
    val isWatched: Ref.BooleanRef,
    val adapter: EpisodeAdapter,
    val episode: Episode,
    val position: Int,
    val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        // With an empty episode id nothing is flipped or reported, but the dialog is still closed.
        episodeId.takeIf { it.isNotEmpty() }?.let {
            // The BooleanRef is shared with the code that created this listener, so the flipped
            // value persists beyond this click.
            isWatched.element = !isWatched.element
            adapter.onWatchedClick(episode, isWatched.element, position)
            adapter.onEditWatchedToggle(true)
        }
        dialog.dismiss()
    }
}
