package app.tv.home

import android.view.KeyEvent
import android.view.View

class ThreeWayNavKeyListener(private val fragment: MoreFragment2) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-down is handled; DPAD_DOWN, key-up and other keys return false and keep default
        // focus search.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Move focus to the button above
                    fragment.binding!!.btnVersion.root.requestFocus()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Move focus to the button to the right
                    fragment.binding!!.btnSettings.root.requestFocus()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Move focus to the button to the left
                    fragment.binding!!.clProfile.requestFocus()
                    return true
                }
            }
        }
        return false
    }
}
