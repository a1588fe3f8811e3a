package app.adapters

import android.view.MotionEvent
import android.view.View

// onTouch: guarda la posición del dedo en ACTION_DOWN como ancla del menú contextual.
// NO consume el toque (return false).
internal class ViewHolderTouchTracker(
    private val adapter: EpisodeAdapter,
    private val holder: EpisodeAdapter.ReadStatusViewHolder,
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val a = adapter
        // Coordinates are saved only when the long-press menu is allowed to open.
        if (!a.selectionMode && !a.markReadMode && !a.downloadEnabled && a.showFillerToggle) {
            if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                holder.touchDownX = event.rawX
                holder.touchDownY = event.rawY
            }
        }
        // Returning false leaves the gesture to the click and long-click listeners.
        return false
    }
}
