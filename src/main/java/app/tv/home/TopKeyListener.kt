/*
 * On a D-pad up press, jumps the main scroll view to the top, slides the nav bar back in and
 * focuses the home button, consuming the key. Other keys pass through.
 */
package app.tv.home

import android.view.KeyEvent
import android.view.View

class TopKeyListener(private val fragment: HomeTvFragment) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            fragment.binding!!.mainScrollView.scrollTo(0, 0)
            fragment.binding!!.navBarContainer.animate().translationY(0f).setDuration(200).start()
            fragment.binding!!.btnNavHome.requestFocus()
            return true
        }
        return false
    }
}
