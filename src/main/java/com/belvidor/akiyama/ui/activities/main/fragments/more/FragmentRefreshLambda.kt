/*
 * Refresh callback whose kind picks the fragment type: 0 casts to MoreFragment and rechecks login,
 * premium and account state, while any other value casts to MoreFragment2 and refreshes its
 * account status; a wrong argument or fragment type throws ClassCastException.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import androidx.fragment.app.Fragment
import app.anilist.UserProfile
import app.tv.home.MoreFragment2

class FragmentRefreshLambda(private val kind: Int, private val fragment: Fragment) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                o as Boolean
                fragment as MoreFragment
                fragment.moreViewModel.checkLoginStatus()
                fragment.refreshPremiumState()
                fragment.refreshAccountState()
            }
            else -> {
                o as UserProfile?
                (fragment as MoreFragment2).refreshAccountStatus()
            }
        }
    }
}
