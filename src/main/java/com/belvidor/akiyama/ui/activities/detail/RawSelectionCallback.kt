package com.belvidor.akiyama.ui.activities.detail

/**
 * Run once the ad has been watched: turns raw (download) selection on.
 */
class RawSelectionCallback(private val activity: DetailActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setRawSelected(true)
    }
}
