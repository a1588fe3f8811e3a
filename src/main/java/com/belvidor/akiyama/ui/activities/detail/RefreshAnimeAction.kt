/*
 * A callable that reloads the current anime through the detail view model, passing true.
 */
package com.belvidor.akiyama.ui.activities.detail

internal class RefreshAnimeAction(
    private val activity: DetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.loadAnime(activity.anime, true)
    }
}
