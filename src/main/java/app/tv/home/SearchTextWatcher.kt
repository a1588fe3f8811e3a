/*
 * Keeps a fragment's search query in step with a text field. After each edit it stores the trimmed
 * text (" naruto " becomes "naruto") and reruns the fragment's filters.
 */
package app.tv.home

import android.text.Editable
import android.text.TextWatcher

class SearchTextWatcher(
    private val fragment: FavoritesFragment2

) : TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) = Unit

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) = Unit

    override fun afterTextChanged(
        s: Editable?
    ) {
        fragment.searchQuery = s.toString().trim()
        fragment.applyFilters()
    }
}
