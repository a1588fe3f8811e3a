package ui.callbacks

import N0.s_2
import app.binding.HomeFragmentBinding
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragment

class DeferredAction(val kind: Int, val target: Any, val data: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val appRef = target as s_2.a_2
                val videoDisplayMode = data as L0.m_2
                // only acquires and releases the lock
                synchronized(videoDisplayMode) {}
                appRef.b.t(videoDisplayMode)
            }
            else -> {
                val fragment = target as HomeFragment
                val binding = data as HomeFragmentBinding
                // Skipped while carouselAdapter is null; otherwise the carousel's current page is
                // selected again.
                if (fragment.carouselAdapter != null) {
                    HomeFragment.selectCarouselPage(fragment, binding.vpCarousel.currentItem)
                }
            }
        }
    }
}
