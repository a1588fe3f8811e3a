package com.belvidor.akiyama.ui.activities.manga

import com.google.android.material.slider.Slider
import slider.SliderListener

/**
 * Saves magnifier preferences on every slider event it receives.
 */
class MangaSliderTouchListener(private val activity: MangaReaderActivity) : SliderListener<Slider> {
    override fun onSliderEvent(slider: Slider) { 
        activity.saveMagnifierPrefs() 
    }
}
