/*
 * Animator listener whose effect depends on mode: with mode 0 it clears the magnifying flag when
 * the animation ends, so the view must then be a GlassMagnifierView or the cast fails; other modes
 * fall back to the default end handling.
 */
package com.belvidor.akiyama.ui.activities.manga

import android.view.View
import com.belvidor.akiyama.ui.custom.GlassMagnifierView
import com.google.android.material.bottomappbar.BottomAppBar

class MangaAnimatorListener(private val view: View, private val mode: Int) : android.animation.AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: android.animation.Animator) {
        if (mode == 0) { 
            (view as GlassMagnifierView).magnifying = false 
        } else { 
            super.onAnimationEnd(animation) 
        }
    }

    override fun onAnimationStart(animation: android.animation.Animator) {
        if (mode == 1) {
            (view as BottomAppBar).javaClass
            throw NullPointerException()
        } else { 
            super.onAnimationStart(animation) 
        }
    }
}
