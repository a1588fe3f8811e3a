/*
 * Page transformer that shrinks and fades ViewPager2 pages according to their distance from the
 * current position.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ZoomOutPageTransformer implements ViewPager2.PageTransformer {
        @Override
        public final void transformPage(View view, float position) {
            float interpolation;
            interpolation = 1 - Math.abs(position);
            // Position 0 gives scale 1 and alpha 1, and ±1 gives 0.85 and 0.5. Nothing clamps the
            // values, so 2 gives 0.70 and alpha 0.
            float scale = 0.85f + 0.15f * interpolation;
            view.setScaleY(scale);
            view.setScaleX(scale);
            view.setAlpha(0.5f + 0.5f * interpolation);
        }
    }
