package com.belvidor.akiyama.ui.activities.manga

import com.google.android.material.slider.Slider
import slider.SliderListener

/**
 * Saves magnifier preferences whenever the slider reports this event.
 */
class MangaSliderStopListener(private val activity: MangaReaderActivity) : SliderListener<Slider> {
    override fun onSliderEvent(slider: Slider) { 
        activity.saveMagnifierPrefs() 
    }
}
