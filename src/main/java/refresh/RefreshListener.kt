package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belvidor.akiyama.ui.activities.main.fragments.search.GenreActivity

/**
 * A pull on the genre results reloads the genre, skipping the cache.
 */
class RefreshListener(private val activity: GenreActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.viewModel.loadDiscoveryContent(activity.genreId, forceRefresh = true)
    }
}
