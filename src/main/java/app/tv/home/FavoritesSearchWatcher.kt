/*
 * Debounces the search field of a TvSearchFragment. Each real change of text is copied into its
 * queryBuilder and any pending delayedRunnable is dropped. A non-empty query reschedules the
 * runnable for 800 ms later, while an empty one restores the discovery list at once.
 */
package app.tv.home

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.belvidor.akiyama.R

class FavoritesSearchWatcher(private val owner: TvSearchFragment) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        val newQuery = editable?.toString() ?: ""
        val currentQuery = owner.queryBuilder.toString()

        // Text equal to the stored query, such as the same string set again, changes nothing and
        // leaves a pending search in place.
        if (currentQuery != newQuery) {
            owner.queryBuilder.setLength(0)
            owner.queryBuilder.append(newQuery)

            // Cancelar cualquier búsqueda pendiente
            owner.handler.removeCallbacks(owner.delayedRunnable)

            if (newQuery.isEmpty()) {
                owner.binding.tvResultsTitle.text = owner.getString(R.string.search_tv_short_description)
                owner.searchViewModel.discoveryResults.value?.let { original ->
                    owner.submitProgressiveList(original)
                    owner.updateEmptyState(original.isEmpty())
                }
            } else {
                // Hide the page controls while the search is debounced
                owner.binding.pageControls.visibility = View.GONE
                owner.handler.postDelayed(owner.delayedRunnable, 800)
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
}
