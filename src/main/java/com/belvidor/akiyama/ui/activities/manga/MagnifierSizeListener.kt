/*
 * Applies a magnifier size in dp to both the size slider and the magnifier view, writing the
 * slider only when its current value differs from the new size.
 */
package com.belvidor.akiyama.ui.activities.manga

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.custom.GlassMagnifierView
import com.google.android.material.slider.Slider

internal class MagnifierSizeListener(
    private val activity: MangaReaderActivity,
) : (Float?) -> Unit {

    override fun invoke(sizeDp: Float?) {
        val slider = activity.binding.root.findViewById<Slider>(R.id.magnifierSlider)
        if (sizeDp == null || slider.value != sizeDp) {
            slider.value = sizeDp!!
        }
        activity.binding.root.findViewById<GlassMagnifierView>(R.id.glassMagnifier).magnifierSizeDp = sizeDp!!
    }
}
