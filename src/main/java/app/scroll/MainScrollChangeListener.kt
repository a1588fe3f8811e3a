package app.scroll

import androidx.core.widget.NestedScrollView
import app.tv.home.HomeTvFragment

/**
 * Scrolling the TV home away from the top moves the nav bar up out of view; back at the top it
 * comes back.
 */
class MainScrollChangeListener(private val fragment: HomeTvFragment) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (fragment.isTranslationLocked) return
        if (scrollY > 0) {
            fragment.moveNavBar(0)
        } else {
            fragment.binding.navBarContainer.translationY = 0f
        }
    }
}
