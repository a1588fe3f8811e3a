/*
 * Handles a category being picked on the TV search screen. It clears the typed query and the text
 * field, sets the results title, fills the grid with loading placeholders, and then asks the
 * fragment's view model for that category's discovery content.
 */
package app.tv.home

import com.belvidor.akiyama.R

class CategorySelectListener(
    private val fragment: TvSearchFragment,
    private val categories: List<Pair<String, Int>>
) : (String) -> Unit {

    override fun invoke(
        category: String,
    ) {
        fragment.queryBuilder.setLength(0)
        fragment.binding.tvSearchQuery.setText("")

        // "Trending" is sent to the view model as a null category, which also picks the trending
        // title below. Any other name, such as "Action", is passed through unchanged.
        val isTrending =
            category == "Trending"
        val discoveryCategory =
            if (isTrending) {
                null
            } else {
                category
            }
        // The label falls back to the raw name when the name has no entry in the list.
        val localizedId =
            categories.firstOrNull {
                it.first == category
            }?.second
        val categoryLabel =
            if (localizedId != null) {
                fragment.getString(
                    localizedId
                )
            } else {
                category
            }
        val title =
            if (discoveryCategory == null) {
                fragment.getString(
                    R.string.trending_results
                )
            } else {
                "Top $categoryLabel"
            }
        fragment.binding.tvResultsTitle.text =
            title

        fragment.showLoadingPlaceholders()
        fragment.searchViewModel.loadDiscoveryContent(
            discoveryCategory,
            forceRefresh = false
        )
    }
}
