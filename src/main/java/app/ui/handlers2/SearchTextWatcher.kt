/*
 * Filters the downloads list on every edit, and only onTextChanged acts.
 */
package app.ui.handlers2

import android.text.Editable
import android.text.TextWatcher
import com.belvidor.akiyama.ui.activities.main.fragments.downloads.DownloadsFragment

/** Filters the downloads list as the search text changes. */
class SearchTextWatcher(val fragment: DownloadsFragment) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {}
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Calling toString on a null text yields the string "null", which is then passed on as the
        // query.
        fragment.filterAnimes(text.toString())
    }
}
