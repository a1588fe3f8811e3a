/*
 * Page transformer with the same scale and alpha curve as ZoomOutPageTransformer.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ZoomOutPageTransformerAlt implements ViewPager2.PageTransformer {
        @Override
        public final void transformPage(View view, float position) {
            float interpolation;
            // Values of |position| above 1 make this negative, so pages further out keep
            // shrinking.
            interpolation = 1 - Math.abs(position);
            float scale = 0.85f + 0.15f * interpolation;
            view.setScaleY(scale);
            view.setScaleX(scale);
            view.setAlpha(0.5f + 0.5f * interpolation);
        }
    }
