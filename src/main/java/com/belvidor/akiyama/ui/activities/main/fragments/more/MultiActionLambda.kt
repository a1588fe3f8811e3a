/*
 * Callback whose branch picks the action: 0 refreshes a MoreFragment's account state, 1 rechecks
 * login on a MoreFragment2, and any other value appends the String argument to the target list.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import app.anilist.UserProfile
import app.tv.home.MoreFragment2

class MultiActionLambda(private val target: Any, private val branch: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (branch) {
            0 -> {
                arg as UserProfile
                (target as MoreFragment).refreshAccountState()
            }
            1 -> {
                arg as Boolean
                val fragment = target as MoreFragment2
                fragment.moreViewModel.checkLoginStatus()
                fragment.refreshAccountStatus()
            }
            else -> {
                arg as String
                // At runtime only the ArrayList type is checked, not its element type, so any
                // ArrayList target accepts the String.
                @Suppress("UNCHECKED_CAST")
                (target as ArrayList<String>).add(arg)
            }
        }
    }
}
