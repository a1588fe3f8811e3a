/*
 * Lifts a focused view by scaling it to 103% and raising its elevation to 10, then undoes both
 * when focus leaves.
 */
package app.tv.ui;

import android.view.View;

import com.belvidor.akiyama.ui.tv.activities.TvHomeActivity;

public final class HomeFocusElevationListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            view.animate().scaleX(1.03f).scaleY(1.03f).setDuration(200L).start();
            // Elevation makes the focused card cast a shadow above its neighbours.
            view.setElevation(10.0f);
        } else {
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start();
            view.setElevation(0.0f);
        }
    }
}
