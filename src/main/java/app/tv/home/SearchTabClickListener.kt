/*
 * Switches to the search tab by recording it in heroState, showing only the search container and
 * adding the search fragment under its tag if it is missing. It then moves focus to the fragment's
 * query field.
 */
package app.tv.home

import android.view.View
import androidx.fragment.app.Fragment
import com.belvidor.akiyama.R

class SearchTabClickListener(private val fragment: HomeTvFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Tab 1 is the search tab
        if (fragment.heroState == 1) return
        
        fragment.heroState = 1
        fragment.binding!!.mainScrollView.visibility = View.GONE
        fragment.binding!!.favoritesContainer.visibility = View.GONE
        fragment.binding!!.moreContainer.visibility = View.GONE
        fragment.binding!!.scheduleFragmentContainer.visibility = View.GONE
        fragment.binding!!.searchContainer.visibility = View.VISIBLE
        
        var searchFragment: Fragment? = fragment.childFragmentManager.findFragmentByTag("SEARCH_TAG")
        if (searchFragment == null) {
            searchFragment = TvSearchFragment()
            fragment.childFragmentManager.beginTransaction()
                .add(R.id.search_tv_container, searchFragment, "SEARCH_TAG")
                .commit()
        }
        
        // Focus is requested after 500 ms so that a fragment added by the commit above has its
        // view by then. If the view or the query field is still missing, focus stays where it was.
        fragment.binding!!.searchContainer.postDelayed({
            searchFragment?.view?.findViewById<View>(R.id.tvSearchQuery)?.requestFocus()
        }, 500)
    }
}
