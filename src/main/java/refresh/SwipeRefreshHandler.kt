package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesFragment

/**
 * A pull on the favourites list forces a tracker sync; the spinner follows viewModel.syncing.
 */
class SwipeRefreshHandler(private val fragment: FavoritesFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.viewModel.syncTrackers(true)
    }
}
