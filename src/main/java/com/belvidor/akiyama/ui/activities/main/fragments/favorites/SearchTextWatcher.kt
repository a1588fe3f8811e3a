/*
 * Copies each edit of the favorites search box into the fragment's query and refreshes the list,
 * so filtering runs on every keystroke; only onTextChanged does any work.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import android.text.Editable
import android.text.TextWatcher

internal class SearchTextWatcher(
    private val fragment: FavoritesFragment
) : TextWatcher {
    override fun beforeTextChanged(
        charSequence: CharSequence?,
        i: Int,
        i2: Int,
        i3: Int
    ) {
    }

    override fun onTextChanged(
        charSequence: CharSequence?,
        i: Int,
        i2: Int,
        i3: Int
    ) {
        // Trimming means that leading or trailing spaces alone leave the query unchanged.
        fragment.currentSearchQuery = charSequence.toString().trim()
        fragment.refreshList()
    }

    override fun afterTextChanged(editable: Editable?) {}
}
