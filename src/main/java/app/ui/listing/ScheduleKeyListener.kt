package app.ui.listing

import android.view.KeyEvent
import android.view.View

class ScheduleKeyListener(val holder: ScheduleAdapter.ScheduleViewHolder, val adapter: ScheduleAdapter) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // DPAD_LEFT on the first item is consumed and reported to the adapter
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && holder.bindingAdapterPosition <= 0) {
            // Both key-down and key-up are consumed. Only the down event calls onLeftEdge, so
            // key-up triggers nothing.
            if (event.action == KeyEvent.ACTION_DOWN) {
                adapter.onLeftEdge()
            }
            return true
        }
        return false
    }
}
