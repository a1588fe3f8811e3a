/*
 * Routes a callback by kind to one of three hosts. Clicked home content goes to the home fragment,
 * a Boolean syncs the manga reader's autoscroll switch, and a content list becomes the TV search
 * results. Each branch casts the untyped host, so construction must pair kind and host correctly.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import androidx.core.view.isVisible
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import app.tv.home.TvSearchFragment

/**
 * kind 0: opens the clicked content on the [HomeFragment].
 * kind 1: keeps the reader's switch in sync with the received value.
 * Any other kind: shows the search results on the [TvSearchFragment].
 */
class HomeListHandler(
    private val host: Any,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?): Unit {
        when (kind) {
            0 -> {
                val content = p1 as com.belvidor.akiyama.data.models.content.MainScreenContent
                (host as HomeFragment).onContentClicked(content)
            }
            1 -> {
                val isEnabled = p1 as Boolean?
                val activity = host as MangaReaderActivity
                val switch: SwitchMaterial = activity.binding.root.findViewById(R.id.autoscroll_switch)
                // The switch is written only when its state differs from the received value, which
                // must then be non-null.
                if (switch.isChecked != isEnabled) {
                    switch.isChecked = isEnabled!!
                }
            }
            else -> {
                val list = p1 as List<com.belvidor.akiyama.data.models.content.MainScreenContent>?
                val fragment = host as TvSearchFragment
                // Results are applied only while the query builder holds text, so a list that
                // arrives after the query was cleared changes nothing. An empty list then shows
                // the no-results message in place of the generic empty state.
                if (fragment.queryBuilder.isNotEmpty()) {
                    fragment.submitProgressiveList(list!!)
                    fragment.binding.emptyState.isVisible = false
                    if (list.isEmpty()) {
                        fragment.binding.tvEmpty.text = fragment.getString(R.string.no_searched_content)
                        fragment.binding.tvEmpty.isVisible = true
                    } else {
                        fragment.binding.tvEmpty.isVisible = false
                    }
                }
            }
        }
    }
}
