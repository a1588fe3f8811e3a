package ui.callbacks

import app.binding.HomeFragmentBinding
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragment

class DeferredAction(val kind: Int, val target: Any, val data: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Stood for the audio-disabled event of media3's
                // AudioRendererEventListener.EventDispatcher, whose listener field media3 keeps
                // private.
                throw UnsupportedOperationException("AudioRendererEventListener.EventDispatcher listener is private")
            }
            else -> {
                val fragment = target as HomeFragment
                val binding = data as HomeFragmentBinding
                // Skipped while the featured pager has no adapter; otherwise the page indicators
                // are drawn again for its current page.
                if (binding.featuredPager.adapter != null) {
                    fragment.updatePageIndicators(binding.featuredPager.currentItem)
                }
            }
        }
    }
}
