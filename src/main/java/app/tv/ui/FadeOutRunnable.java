/*
 * Fades a view to transparent and then hands it to a DispatchRunnable for a follow-up action.
 */
package app.tv.ui;

import android.view.View;

import com.belvidor.akiyama.ui.tv.activities.TvHomeActivity;

import app.work.tasks.DispatchRunnable;

public final class FadeOutRunnable implements Runnable {
    public final View view;

    public FadeOutRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        // ViewPropertyAnimator starts on its own, and the end action runs only when the 500 ms
        // fade finishes.
        view.animate().alpha(0.0f).setDuration(500L).withEndAction(new DispatchRunnable(view, 5));
    }
}
