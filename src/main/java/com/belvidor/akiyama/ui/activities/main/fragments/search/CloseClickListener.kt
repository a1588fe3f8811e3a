/*
 * Click handler that closes the screen or popup it was built with, choosing which by mode.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import android.app.Dialog
import android.view.View

// Mode 0 closes a GenreActivity; any other mode dismisses a Dialog.
class CloseClickListener(private val target: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // A target whose type doesn't match the mode throws ClassCastException on click.
                val activity = target as GenreActivity
                activity.finish()
            }
            else -> {
                val dialog = target as Dialog
                dialog.dismiss()
            }
        }
    }
}
