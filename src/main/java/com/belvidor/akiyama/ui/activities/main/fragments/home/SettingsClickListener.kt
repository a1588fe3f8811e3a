/*
 * Click listener with two uses, picked by kind, and the target is cast to the type that kind
 * implies. Passing a target that does not match its kind throws ClassCastException on click.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity

/** kind 0: cierra el diálogo; cualquier otro: alterna el auto-enlace a trackers en TvSettingsActivity */
class SettingsClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as AlertDialog).dismiss()
            else -> {
                val activity = target as TvSettingsActivity
                val autoLinkSwitch = activity.binding.switchAutoLinkTrackers
                // The switch is flipped first and its new state is then read back and saved to
                // Prefs, so the stored preference matches what the switch shows.
                autoLinkSwitch.isChecked = !autoLinkSwitch.isChecked
                Prefs.setAutoLinkToTrackers(activity.binding.switchAutoLinkTrackers.isChecked)
            }
        }
    }
}
