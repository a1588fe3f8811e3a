package app.adapters

import android.view.MotionEvent
import android.view.View

// onTouch: guarda la posición del dedo en ACTION_DOWN como ancla del menú contextual
// (showEpisodeMenu). NO consume el toque (return false).
internal class EpisodeTouchTracker(
    private val adapter: EpisodeAdapter,
    private val holder: EpisodeAdapter.EpisodeCardViewHolder,
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val a = adapter
        // Coordinates are recorded only under the same conditions in which the long-press menu can
        // open.
        if (!a.selectionMode && !a.markReadMode && !a.downloadEnabled && a.showFillerToggle) {
            if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                holder.touchDownX = event.rawX
                holder.touchDownY = event.rawY
            }
        }
        // Returning false lets the click and long-click listeners still receive the gesture.
        return false
    }
}
