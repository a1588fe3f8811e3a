/*
 * Gives a focused view a 3% scale-up and an elevation of 10 over 200 ms and resets scale and
 * elevation to their defaults on blur.
 */
package app.tv.ui;

import android.view.View;

import com.belvidor.akiyama.ui.tv.activities.TvHomeActivity;

public final class HomeFocusScaleListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            view.animate().scaleX(1.03f).scaleY(1.03f).setDuration(200L).start();
            view.setElevation(10.0f);
        } else {
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start();
            // Elevation 0 drops the shadow so the view sits flush again.
            view.setElevation(0.0f);
        }
    }
}
