package com.belvidor.akiyama.ui.activities.main.fragments.home

import androidx.fragment.app.Fragment
import com.belvidor.akiyama.data.models.content.MainScreenContent
import app.tv.home.HomeTvFragment

/**
 * Handles two kinds of actions:
 * - kind 0: shows the content detail on the home screen
 * - other kinds: content click on the TV home screen
 */
class ContentDetailAction(private val kind: Int, private val owner: Fragment) : (MainScreenContent) -> Unit {
    /**
     * Kind 0 needs a HomeFragment owner and any other kind a HomeTvFragment; otherwise the cast
     * throws.
     */
    override fun invoke(content: MainScreenContent) {
        when (kind) {
            0 -> (owner as HomeFragment).openDetail(content)
            else -> (owner as HomeTvFragment).run { openContent(this, content) }
        }
    }
}
