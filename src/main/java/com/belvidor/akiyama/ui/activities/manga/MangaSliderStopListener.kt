/*
 * Saves the magnifier settings through the reader activity once a slider drag ends, not while it
 * moves.
 */
package com.belvidor.akiyama.ui.activities.manga

import com.google.android.material.slider.Slider

class MangaSliderStopListener(private val activity: MangaReaderActivity) : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) {}

    override fun onStopTrackingTouch(slider: Slider) { 
        activity.saveMagnifierPrefs() 
    }
}
