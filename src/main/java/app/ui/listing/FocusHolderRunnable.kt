/*
 * Gives the holder's row focus if it lacks it, then resets adapter.focusedPosition to -1 only if
 * it still equals this position.
 */
package app.ui.listing

class FocusHolderRunnable(
    private val holder: EpisodeAdapter2.ViewHolder,
    private val adapter: EpisodeAdapter2,
    private val position: Int,
) : Runnable {

    override fun run() {
        if (!holder.itemView.hasFocus()) holder.itemView.requestFocus()
        if (adapter.focusedPosition == position) adapter.focusedPosition = -1
    }
}
