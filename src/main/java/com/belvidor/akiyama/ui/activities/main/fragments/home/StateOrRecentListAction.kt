package com.belvidor.akiyama.ui.activities.main.fragments.home

import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.data.models.content.MainScreenContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.tv.home.HomeTvFragment
import tv.RecentListTask

/**
 * Handles two kinds of actions:
 * - kind 0: forwards a button state to the wrapped callback
 * - other kinds: starts loading the recent list of the TV home screen
 */
class StateOrRecentListAction(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    /**
     * Kind 0 expects target as (Boolean) -> Unit with a Boolean arg; other kinds expect a
     * HomeTvFragment and a list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val state = arg as Boolean
                (target as (Boolean) -> Unit).invoke(state)
            }
            else -> {
                val list = arg as List<MainScreenContent>
                // An empty list launches nothing; the job is cancelled when the fragment's view is
                // destroyed.
                if (list.isNotEmpty()) {
                    val fragment = target as HomeTvFragment
                    fragment.viewLifecycleOwner.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = RecentListTask(null, fragment, list)
                    )
                }
            }
        }
    }
}
