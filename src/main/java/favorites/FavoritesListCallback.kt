package favorites

import androidx.recyclerview.widget.RecyclerView
import app.tv.home.HomeTvFragment

/**
 * While the favourites tab (heroState 2) is shown, scrolling its list away from the top moves the
 * nav bar up out of view, and coming back to the top brings it back.
 */
class FavoritesListCallback(private val fragment: HomeTvFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (fragment.heroState != 2 || fragment.isTranslationLocked) return
        if (recyclerView.canScrollVertically(-1)) {
            fragment.moveNavBar(0)
        } else {
            fragment.binding.navBarContainer.translationY = 0f
        }
    }
}
