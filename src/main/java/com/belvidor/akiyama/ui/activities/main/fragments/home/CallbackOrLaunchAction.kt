package com.belvidor.akiyama.ui.activities.main.fragments.home

import androidx.recyclerview.widget.LinearLayoutManager
import app.tv.home.HomeTvFragment
import app.ui.listing.MainContentAdapter2
import com.belvidor.akiyama.data.models.content.MainScreenContent

/**
 * Kind 1: fills the TV home's second row with the latest anime; a card opens its content. A null
 * list leaves the row as it is.
 */
class CallbackOrLaunchAction(private val fragment: HomeTvFragment, private val kind: Int) : (List<MainScreenContent>?) -> Unit {
    override fun invoke(list: List<MainScreenContent>?) {
        val items = list ?: return
        fragment.binding.secondRow.apply {
            layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = MainContentAdapter2(items) { content -> fragment.openContent(fragment, content) }
        }
    }
}
