package app.tv.home

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

/**
 * New favourites list: each filter shows how many entries it holds ("ALL" all of them), and the
 * grid is filtered again.
 */
class FilterCountsUpdater(private val fragment: FavoritesFragment2) : (List<FavoritesEntity>) -> Unit {
    override fun invoke(list: List<FavoritesEntity>) {
        fragment.favorites = list
        val filterAdapter = fragment.filterAdapter
        filterAdapter.options = filterAdapter.options.map { option ->
            option.copy(count = if (option.id == "ALL") list.size else list.count { it.status == option.id })
        }
        filterAdapter.notifyDataSetChanged()
        fragment.applyFilters()
    }
}
