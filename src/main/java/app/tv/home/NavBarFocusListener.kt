/*
 * Hides or reveals the navigation bar as focus moves. Focus on any of the five nav buttons slides
 * the bar in and returns every content container to its rest position. Focus anywhere else fades
 * the bar out and lifts every container by 100 pixels. isTranslationLocked on the fragment is set
 * to match whether a nav button holds focus.
 */
package app.tv.home

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout

class NavBarFocusListener(
    private val fragment: HomeTvFragment,
    private val btnHome: LinearLayout,
    private val btnSearch: LinearLayout,
    private val btnFav: LinearLayout,
    private val btnConfig: LinearLayout,
    private val btnSchedule: LinearLayout,
    private val navContainer: ConstraintLayout
) : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        // A null focus leaves both the flag and the animations unchanged.
        if (newFocus == null) return
        val isNav = newFocus == btnHome || newFocus == btnSearch || newFocus == btnFav || newFocus == btnConfig || newFocus == btnSchedule
        fragment.isTranslationLocked = isNav
        
        if (isNav) {
            navContainer.animate().translationY(0f).alpha(1f).setDuration(250).start()
            fragment.binding!!.mainScrollView.animate().translationY(0f).setDuration(250).start()
            fragment.binding!!.searchContainer.animate().translationY(0f).setDuration(250).start()
            fragment.binding!!.favoritesContainer.animate().translationY(0f).setDuration(250).start()
            fragment.binding!!.moreContainer.animate().translationY(0f).setDuration(250).start()
            fragment.binding!!.scheduleFragmentContainer.animate().translationY(0f).setDuration(250).start()
        } else {
            // The translation values are raw pixels, not dp, so the shift does not scale with
            // screen density.
            navContainer.animate().translationY(-150f).alpha(0f).setDuration(250).start()
            fragment.binding!!.mainScrollView.animate().translationY(-100f).setDuration(250).start()
            fragment.binding!!.searchContainer.animate().translationY(-100f).setDuration(250).start()
            fragment.binding!!.favoritesContainer.animate().translationY(-100f).setDuration(250).start()
            fragment.binding!!.moreContainer.animate().translationY(-100f).setDuration(250).start()
            fragment.binding!!.scheduleFragmentContainer.animate().translationY(-100f).setDuration(250).start()
        }
    }
}
