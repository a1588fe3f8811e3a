/*
 * Serves two unrelated observers through one function type, chosen by caseIndex. Case 0 syncs the
 * reader's magnifier switch with a Boolean, and any other index feeds a content list to a TV
 * search fragment. Target and value are cast to the types each case expects, so a mismatched pair
 * fails with a ClassCastException.
 */
package com.belvidor.akiyama.ui.activities.manga

import android.view.View
import android.widget.TextView
import com.belvidor.akiyama.R
import com.google.android.material.switchmaterial.SwitchMaterial
import app.tv.home.TvSearchFragment
import com.belvidor.akiyama.data.models.content.MainScreenContent

internal class MangaReaderUpdateLambda(
    private val caseIndex: Int,
    private val target: Any,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                val active = value as Boolean
                val chip = (target as MangaReaderActivity).binding.root.findViewById<SwitchMaterial>(R.id.magnifierChip)
                if (chip.isChecked != active) chip.isChecked = active
            }
            else -> {
                val items = value as List<MainScreenContent>
                val fragment = target as TvSearchFragment
                // Items are shown only while the query is empty, so this list never replaces
                // search results.
                if (fragment.queryBuilder.isEmpty()) {
                    fragment.submitProgressiveList(items)
                    // An empty list shows the empty-manga message; any items hide it.
                    if (items.isEmpty()) fragment.binding.root.findViewById<TextView>(R.id.tvEmpty).also { it.text = fragment.getString(R.string.tv_mangas_empty); it.visibility = View.VISIBLE }
                    else fragment.binding.root.findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
                    fragment.updateEmptyState(items.isEmpty())
                }
            }
        }
    }
}
