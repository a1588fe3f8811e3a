package app.tv.home

import androidx.recyclerview.widget.RecyclerView

/**
 * While the schedule tab (heroState 4) is shown, scrolling its list away from the top moves the
 * nav bar up out of view, and coming back to the top brings it back.
 */
class StateFourScrollListener(private val fragment: HomeTvFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (fragment.heroState != 4 || fragment.isTranslationLocked) return
        if (recyclerView.canScrollVertically(-1)) {
            fragment.moveNavBar(0)
        } else {
            fragment.binding.navBarContainer.translationY = 0f
        }
    }
}
