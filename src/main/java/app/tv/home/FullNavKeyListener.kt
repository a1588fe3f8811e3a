/*
 * D-pad key handler for a MoreFragment2 control. On key-down, up calls slideInAndFocus with the
 * two given views, while down, left and right move focus to fixed views in the fragment's binding.
 */
package app.tv.home

import android.view.KeyEvent
import android.view.View

class FullNavKeyListener(
    private val fragment: MoreFragment2,
    private val firstView: View?,
    private val secondView: View?
) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only ACTION_DOWN is acted on. Key-up events and unlisted keys fall through to return
        // false, so default handling still runs.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    MoreFragment2.slideInAndFocus(firstView, secondView)
                    // Returning true consumes the press, so the framework's own focus search does
                    // not move focus again.
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Move focus to the button below
                    fragment.binding!!.btnLanguage.root.requestFocus()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Move focus to the button to the left
                    fragment.binding!!.clProfile.requestFocus()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Move focus to the button to the right
                    fragment.binding!!.btnHistory.root.requestFocus()
                    return true
                }
            }
        }
        return false
    }
}
