/*
 * Persists the magnifier settings through the reader activity when the finger lifts from the
 * slider.
 */
package com.belvidor.akiyama.ui.activities.manga

import com.google.android.material.slider.Slider

class MangaSliderTouchListener(private val activity: MangaReaderActivity) : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) {}

    override fun onStopTrackingTouch(slider: Slider) { 
        activity.saveMagnifierPrefs() 
    }
}
