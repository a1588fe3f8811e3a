/*
 * Mirrors a boolean refresh state onto the fragment's swipe-to-refresh spinner.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

class RefreshStateHandler(private val fragment: FavoritesFragment) : (Boolean) -> Unit {
    override fun invoke(isRefreshing: Boolean) {
        fragment.binding.swipeRefresh.isRefreshing = isRefreshing
    }
}
