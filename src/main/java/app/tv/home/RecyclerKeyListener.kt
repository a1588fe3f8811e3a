/*
 * Filters key presses on list items. Left and right presses less than 140 ms apart are swallowed,
 * using a timestamp kept on the fragment. Presses that would move past either end of the list are
 * consumed.
 */
package app.tv.home

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerKeyListener(
    private val fragment: HomeTvFragment,
    private val recyclerView: RecyclerView
) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            val now = System.currentTimeMillis()
            // Example: with presses at 1000 and 1100 ms, the second is dropped and the stored time
            // stays 1000.
            if (now - fragment.lastUpdateTime < 140) {
                return true // Consume the event to throttle
            }
            fragment.lastUpdateTime = now
        }

        val holder = recyclerView.findContainingViewHolder(v ?: return false) ?: return false
        val pos = holder.bindingAdapterPosition
        val itemCount = recyclerView.adapter?.itemCount ?: 0
        
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && pos == itemCount - 1) return true
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && pos == 0) return true
        
        return false
    }
}
