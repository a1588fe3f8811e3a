/*
 * Runs a text search when the keyboard's search action or an Enter key fires on the search input.
 * It clears old results from both lists, sets the loading state for the current mode, cancels the
 * fragment's job, and then calls the manga or anime search on the view model.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import app.home.adapters.MainScreenAdapter
import app.home.adapters.ScreenContentAdapter
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class SearchEditorActionListener(private val fragment: SearchFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(p0: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // event is null for plain IME actions, so the safe call turns the Enter check into false
        // for them.
        return if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            (event?.keyCode == KeyEvent.KEYCODE_ENTER)
        ) {
            val query = fragment.binding.searchInput.text.toString()
            // An empty query still consumes the action but starts nothing.
            if (query.isNotEmpty()) {
                fragment.binding.emptyView.visibility = View.GONE
                fragment.binding.genresList.visibility = View.GONE

                (fragment.binding.animeList.adapter as? ScreenContentAdapter)?.setItems(emptyList())
                (fragment.binding.mangaList.adapter as? MainScreenAdapter)?.setItems(emptyList())

                fragment.setLoadingState(fragment.viewModel.mangaMode)
                // Any running job is cancelled before the new search starts.
                fragment.job?.cancel()
                if (fragment.viewModel.mangaMode)
                    fragment.viewModel.searchManga(query)
                else
                    fragment.viewModel.searchAnime(query)

            }
            // Returning true marks the action as handled. Other actions return false.
            true

        } else false
    }
}
