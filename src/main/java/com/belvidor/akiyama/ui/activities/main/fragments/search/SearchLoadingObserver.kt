package com.belvidor.akiyama.ui.activities.main.fragments.search

import android.view.View
import android.view.animation.AnimationUtils
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.common.Status as LoadState

class SearchLoadingObserver(private val fragment: SearchFragment) : (LoadState?) -> Unit {
    override fun invoke(p1: LoadState?) {
        // While loading, both lists and the empty view are hidden.
        if (p1 == LoadState.Loading) {
            fragment.binding.animeRecycler.visibility = View.GONE
            fragment.binding.mangaRecycler.visibility = View.GONE
            fragment.binding.emptyView.visibility = View.GONE
            // The spinner is shown only for a typed query.
            if (fragment.binding.searchEditText.text.isNotEmpty()) {
                fragment.binding.loadingIndicator.visibility = View.VISIBLE
                val rotate =
                    AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.rotate_forever)
                fragment.binding.loadingSpinner.startAnimation(rotate)
            }
        } else {
            // Any state other than Loading, null included, ends loading.
            fragment.binding.loadingIndicator.visibility = View.GONE
            fragment.binding.loadingSpinner.clearAnimation()
            // For a typed query the genre container stays hidden and setLoadingState is applied
            // again for the current mode.
            if (fragment.binding.searchEditText.text.isNotEmpty()) {
                fragment.binding.genreContainer.visibility = View.GONE
                fragment.setLoadingState(fragment.viewModel.mangaMode)
            }
            fragment.binding.animeRecycler.visibility = View.VISIBLE
            fragment.binding.mangaRecycler.visibility = View.VISIBLE
            // Both refresh indicators are reset because either list may have started the refresh.
            fragment.binding.animeRefresh.isRefreshing = false
            fragment.binding.mangaRefresh.isRefreshing = false
        }
    }
}
