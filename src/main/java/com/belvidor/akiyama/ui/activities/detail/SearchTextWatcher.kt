/*
 * TextWatcher that toggles a hint label on the detail activity's query input and filters its
 * episodes, debouncing non-empty queries by 300 ms through the shared fetchJob.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchTextWatcher(val activity: DetailActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val query = s.toString().trim()
        // The label hides once trimmed text exists and reappears only when the text is empty and
        // the input is unfocused; empty but focused leaves it unchanged.
        if(query.length > 0) activity.binding.labelFiveText.visibility = View.INVISIBLE
        else if(!activity.binding.queryInput.hasFocus()) activity.binding.labelFiveText.visibility = View.VISIBLE

        // Cancelling first means a cleared query filters at once and no older delayed filter can
        // overwrite it.
        activity.fetchJob?.cancel()
        if (query.isEmpty()) {
            activity.filterEpisodes(query)
        } else {
            // Debounce typing before filtering
            activity.fetchJob = activity.lifecycleScope.launch {
                delay(300)
                activity.filterEpisodes(query)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
