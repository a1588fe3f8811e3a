package app.tv.home

import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.data.models.content.MainScreenContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The popular section feeds the hero carousel: the items are enriched with Kitsu banners and
 * synopses off the main thread. On the first load (no tab chosen yet) the main content is then
 * shown in place of the loading frames.
 */
class ContentListObserver(private val fragment: HomeTvFragment) : (List<MainScreenContent>?) -> Unit {
    override fun invoke(list: List<MainScreenContent>?) {
        if (list.isNullOrEmpty()) return
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            EnrichCarouselWithKitsu(fragment, list).enrich(this)
            launch(Dispatchers.Main) {
                if (fragment.heroState == -1) fragment.showMainContent()
            }
        }
    }
}
