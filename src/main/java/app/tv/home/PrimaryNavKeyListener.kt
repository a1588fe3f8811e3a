/*
 * On key-down, routes up to btnVersion and right to btnLanguage in MoreFragment2's binding. Other
 * keys and key-up are left to the framework.
 */
package app.tv.home

import android.view.KeyEvent
import android.view.View

class PrimaryNavKeyListener(private val fragment: MoreFragment2) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Move focus to the button above
                    fragment.binding!!.btnVersion.root.requestFocus()
                    // Consuming the event stops the default focus search from overriding this
                    // explicit target.
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Move focus to the button to the right
                    fragment.binding!!.btnLanguage.root.requestFocus()
                    return true
                }
            }
        }
        return false
    }
}
