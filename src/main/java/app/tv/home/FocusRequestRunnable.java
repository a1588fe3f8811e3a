/*
 * A Runnable that, when run, moves focus to the list row at a stored adapter position.
 */
package app.tv.home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class FocusRequestRunnable implements Runnable {
    public final LinearLayoutManager layoutManager;
    public final int position;

    public FocusRequestRunnable(LinearLayoutManager lm, int pos) {
        this.layoutManager = lm;
        this.position = pos;
    }

    @Override
    public final void run() {
        LinearLayoutManager manager = this.layoutManager;
        if (manager != null) {
            // findViewByPosition returns null when that row is not currently laid out, for example
            // scrolled off screen; focus then stays where it was.
            View view = manager.findViewByPosition(this.position);
            if (view != null) {
                view.requestFocus();
            }
        }

    }
}
