/*
 * Key handler with no right-arrow case. On key-down, up calls slideInAndFocus with the two given
 * views, down focuses btnSettings and left focuses btnVersion.
 */
package app.tv.home

import android.view.KeyEvent
import android.view.View

class PartialNavKeyListener(
    private val fragment: MoreFragment2,
    private val firstView: View?,
    private val secondView: View?
) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    MoreFragment2.slideInAndFocus(firstView, secondView)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Move focus to the button below
                    fragment.binding!!.btnSettings.root.requestFocus()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Move focus to the button to the left
                    fragment.binding!!.btnVersion.root.requestFocus()
                    return true
                }
            }
        }
        // Right, all other keys and every key-up return false, so the system handles them.
        return false
    }
}
