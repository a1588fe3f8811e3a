/*
 * Click listener that casts its host by mode: mode 0 expects the manga reader, sets its background
 * colour value to 1 and saves reader settings; modes other than 0 and 1 expect the TV settings
 * screen, flip its auto-skip switch and store the flipped state in Prefs.
 */
package com.belvidor.akiyama.ui.activities.manga

import android.view.View
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity

class MangaClickListener(private val host: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> { // bgColor
                val activity = host as MangaReaderActivity
                activity.viewModel.backgroundColor.value = 1
                activity.saveReaderPrefs()
            }
            1 -> {
                // The date picker's header toggle: MaterialDatePicker keeps these members private.
                throw UnsupportedOperationException()
            }
            else -> { // autoSkipSwitchClickListener
                val self = host as TvSettingsActivity
                self.binding.switchAutoSkip.isChecked = !self.binding.switchAutoSkip.isChecked
                Prefs.setAutoSkipIntro(self.binding.switchAutoSkip.isChecked)
            }
        }
    }
}
