package app.tv.home

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

class FavoritesLoadedCallback(
    private val fragment: ScheduleFragment
) : (List<FavoritesEntity>) -> Unit {
    override fun invoke(list: List<FavoritesEntity>) {
        // The set is rebuilt from scratch so removed favorites stop matching.
        fragment.favoriteIds.clear()
        // Index every key a favorite can be matched by: id, AniList id, MAL id and normalized title.
        for (item in list) {
            val normalizedId = ScheduleFragment.normalizeSlug(item.id)
            fragment.favoriteIds.add(normalizedId)
            // Null or empty external ids are skipped so that no empty key enters the set.
            item.anilistId?.takeIf { it.isNotEmpty() }?.let { fragment.favoriteIds.add(it) }
            item.malId?.takeIf { it.isNotEmpty() }?.let { fragment.favoriteIds.add(it) }
            fragment.favoriteIds.add(item.title.lowercase().trim())
        }
        // Refreshes the label of the anime currently shown, if any.
        fragment.selectedAnime?.let(fragment::updateFavoriteLabel)
    }
}
