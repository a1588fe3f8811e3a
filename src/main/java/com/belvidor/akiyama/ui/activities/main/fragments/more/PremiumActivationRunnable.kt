/*
 * Grants premium for 30 days from now, then refreshes the fragment's premium display and shows a
 * confirmation toast.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs

class PremiumActivationRunnable(private val fragment: MoreFragment) : Runnable {
    override fun run() {
        Prefs.setPremium(true)
        // 30 × 24 × 60 × 60 = 2,592,000 s fits in an Int, and × 1000L makes the result Long,
        // because 2,592,000,000 ms exceeds Int's maximum.
        Prefs.setPremiumUntil(System.currentTimeMillis() + 30 * 24 * 60 * 60 * 1000L)
        fragment.refreshPremiumState()
        fragment.showToast(fragment.getString(R.string.premium_activated))
    }

}
