package com.belvidor.akiyama.ui.activities.manga

import android.view.View
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity
import com.google.android.material.datepicker.r_2

/**
 * One listener serves three host types. The host must match the mode or the cast throws
 * ClassCastException.
 */
class MangaClickListener(private val host: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> { // bgColor
                val activity = host as MangaReaderActivity
                // Mode 0 sets the background colour to 1 before saving, so the saved preference
                // holds that value.
                activity.viewModel.backgroundColor.value = 1
                activity.saveReaderPrefs()
            }
            1 -> {
                val self = host as r_2
                self.Z0.isEnabled = self.c0().r()
                self.X0.toggle()
                self.M0 = if (self.M0 == 1) 0 else 1
                self.g0(self.X0)
                self.f0()
            }
            else -> { // autoSkipSwitchClickListener
                val self = host as TvSettingsActivity
                self.binding.autoSkipIntroSwitch.isChecked = !self.binding.autoSkipIntroSwitch.isChecked
                Prefs.setAutoSkipIntro(self.binding.autoSkipIntroSwitch.isChecked)
            }
        }
    }
}
