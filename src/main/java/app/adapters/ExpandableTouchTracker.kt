package app.adapters

import android.view.MotionEvent
import android.view.View

// onTouch sobre el root del holder expandible.
// NO consume el toque (return false); solo captura coordenadas para el menú
// contextual cuando no hay selección/mark-read/descarga (showEpisodeMenu).
internal class ExpandableTouchTracker(
    private val adapter: EpisodeAdapter,
    private val holder: EpisodeAdapter.ExpandableEpisodeViewHolder,
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val a = adapter
        // Coordinates are stored only when the long-press menu could open, using the same
        // condition.
        if (!a.selectionMode && !a.markReadMode && !a.downloadEnabled && a.showFillerToggle) {
            if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                holder.touchDownX = event.rawX
                holder.touchDownY = event.rawY
            }
        }
        // Returning false keeps click and long-click handling working on the same view.
        return false
    }
}
