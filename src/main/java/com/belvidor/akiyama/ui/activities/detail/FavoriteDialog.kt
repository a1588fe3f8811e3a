package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Anime

/**
 * The favourite button's status sheet for [anime]; the choice is stored through [viewModel].
 */
class FavoriteDialog(
    private val activity: DetailActivity,
    private val anime: Anime,
    private val viewModel: DetailViewModel
) {
    fun showStatusSelectionSheet() {
        StatusSheetClickListener(activity).onClick(activity.binding.btnFavorite)
    }
}
