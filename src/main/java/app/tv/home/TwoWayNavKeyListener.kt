/*
 * Handles only up and left on key-down, sending focus to btnHistory and btnLanguage respectively.
 * Every other key and all key-up events return false.
 */
package app.tv.home

import android.view.KeyEvent
import android.view.View

class TwoWayNavKeyListener(private val fragment: MoreFragment2) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Move focus to the button above
                    fragment.binding!!.btnHistory.root.requestFocus()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Move focus to the button to the left
                    fragment.binding!!.btnLanguage.root.requestFocus()
                    return true
                }
            }
        }
        // Returning false lets down, right and center presses keep their default focus and click
        // handling.
        return false
    }
}
