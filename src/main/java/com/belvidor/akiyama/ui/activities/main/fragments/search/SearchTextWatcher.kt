/*
 * Debounces search input: every text change cancels the fragment's pending search job, and a
 * trimmed query of two or more characters clears both result lists, shows the loading state and
 * starts a new job that searches manga or anime after 400 ms. Because each keystroke cancels the
 * earlier job first, only a query left unchanged for 400 ms reaches the view model.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import app.home.adapters.MainScreenAdapter
import app.home.adapters.ScreenContentAdapter
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchTextWatcher(private val fragment: SearchFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val query = s.toString().trim()
        // Cancelling here also drops a pending search when the query shrinks to one character,
        // which otherwise changes nothing on screen.
        fragment.job?.cancel()

        if (query.length >= 2) {
            fragment.binding.emptyView.visibility = View.GONE
            fragment.binding.genresList.visibility = View.GONE
            (fragment.binding.animeList.adapter as? ScreenContentAdapter)?.let { adapter ->
                adapter.setItems(emptyList())
                adapter.notifyDataSetChanged()
            }
            (fragment.binding.mangaList.adapter as? MainScreenAdapter)?.let { adapter ->
                adapter.setItems(emptyList())
                adapter.notifyDataSetChanged()
            }
            fragment.setLoadingState(fragment.viewModel.mangaMode)
            
            // The job lives in the view lifecycle scope, so it also stops when the fragment's view
            // is destroyed.
            fragment.job = fragment.viewLifecycleOwner.lifecycleScope.launch {
                delay(400)
                if (fragment.viewModel.mangaMode) {
                    fragment.viewModel.searchManga(query)
                } else {
                    fragment.viewModel.searchAnime(query)
                }
            }
        } else if (query.isEmpty()) {
            fragment.binding.emptyView.visibility = View.GONE
            fragment.binding.genresList.visibility = View.VISIBLE
            fragment.binding.animeRefresh.visibility = View.GONE
            fragment.binding.mangaRefresh.visibility = View.GONE
        }
    }
    override fun afterTextChanged(s: Editable?) {}
}
