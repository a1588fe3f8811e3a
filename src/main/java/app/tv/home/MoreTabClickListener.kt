/*
 * Switches the home screen to the more tab by recording it in heroState, showing only the more
 * container, adding the more fragment if it is missing and bringing the nav bar back into view.
 */
package app.tv.home

import android.view.View
import com.belvidor.akiyama.R

class MoreTabClickListener(private val fragment: HomeTvFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Tab 3 is the "more" tab
        if (fragment.heroState == 3) return
        
        fragment.heroState = 3
        fragment.binding!!.mainScrollView.visibility = View.GONE
        fragment.binding!!.searchContainer.visibility = View.GONE
        fragment.binding!!.favoritesContainer.visibility = View.GONE
        fragment.binding!!.scheduleFragmentContainer.visibility = View.GONE
        fragment.binding!!.moreContainer.visibility = View.VISIBLE
        
        // Switching away and back again finds the existing fragment by its tag, so a second one is
        // not added.
        if (fragment.childFragmentManager.findFragmentByTag("MORE_TAG") == null) {
            val newFragment = MoreFragment2()
            fragment.childFragmentManager.beginTransaction()
                .add(R.id.more_tv_container, newFragment, "MORE_TAG")
                .commit()
        }

        fragment.moveNavBar(0)
        fragment.binding!!.navBarContainer.animate().translationY(0f).setDuration(250).start()
    }
}
