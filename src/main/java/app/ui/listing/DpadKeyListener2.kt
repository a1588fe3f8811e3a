/*
 * Handles key presses on an EpisodeAdapter2 row: select keys click the row, and left or right
 * moves focus to the neighbouring item in the enclosing RecyclerView. Only key-down events are
 * acted on, and key-up always returns false. The target position is written to
 * adapter.focusedPosition before scrolling. If the target row is already laid out, it is focused
 * at once and the marker is reset to -1; otherwise the marker stays set.
 */
package app.ui.listing

import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DpadKeyListener2(
    private val holder: EpisodeAdapter2.ViewHolder,
    private val adapter: EpisodeAdapter2
) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val v = holder.itemView
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    v.performClick()
                    return true
                }
                else -> {
                    // Only handle fresh key events; stale repeats are consumed without moving
                    if (android.os.SystemClock.uptimeMillis() - event.eventTime <= 70L) {
                        val position = holder.bindingAdapterPosition
                        // A -1 from bindingAdapterPosition lets the event propagate.
                        if (position == -1) return false
                        // The row must be a direct child of the RecyclerView; otherwise the key is
                        // passed on.
                        val rv = v.parent as? RecyclerView ?: return false

                        // Example: position 3 with RIGHT and 10 items gives 4, while position 9
                        // with RIGHT is consumed without moving. Keys other than left and right
                        // give -1 and return false, so the default handling applies.
                        val newPos = when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                if (position == 0) return true
                                position - 1
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                if (position == adapter.items.size - 1) return true
                                position + 1
                            }
                            else -> -1
                        }

                        if (newPos == -1) return false
                        adapter.focusedPosition = newPos
                        rv.smoothScrollToPosition(newPos)
                        val nextHolder = rv.findViewHolderForAdapterPosition(newPos)
                        if (nextHolder != null) {
                            nextHolder.itemView.requestFocus()
                            adapter.focusedPosition = -1
                        }
                    }
                    return true
                }
            }
        }
        return false
    }
}
