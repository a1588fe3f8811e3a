/*
 * Scales a focused view to 120% with a translucent white background and restores its normal size
 * and a clear background when focus leaves.
 */
package app.tv.ui;

import android.graphics.Color;
import android.view.View;

import com.belvidor.akiyama.ui.tv.activities.TvHistoryActivity;

import app.animation.AnimationUtil;

public final class HistoryFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            AnimationUtil.animateScale(view, 1.2f, 1.2f, 200L);
            // The alpha byte 4D makes the white about 30% opaque.
            view.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        } else {
            AnimationUtil.animateScale(view, 1.0f, 1.0f, 200L);
            // Color 0 is fully transparent, clearing the highlight.
            view.setBackgroundColor(0);
        }
    }
}
