/*
 * Runnable whose target depends on kind. With 0 it treats target as MoreFragment and shows the
 * login_timeout string as a toast; any other value treats it as a Toolbar and collapses its action
 * view.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import androidx.appcompat.widget.Toolbar
import com.belvidor.akiyama.R

class MoreTaskRunner(
    private val target: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val f = target as MoreFragment
                f.showToast(f.getString(R.string.login_timeout))
            }
            else -> {
                // Collapses the toolbar's currently expanded action view, if any
                val toolbar = target as Toolbar
                toolbar.collapseActionView()
            }
        }
    }
}
