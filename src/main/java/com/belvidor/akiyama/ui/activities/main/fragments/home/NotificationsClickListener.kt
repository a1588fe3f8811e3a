/*
 * Click listener that opens NotificationsActivity from the home fragment, which must be attached
 * because requireContext is called.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import android.content.Intent
import android.view.View
import com.belvidor.akiyama.ui.activities.notifications.NotificationsActivity

class NotificationsClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(view: View) { fragment.startActivity(Intent(fragment.requireContext(), NotificationsActivity::class.java)) }
}
