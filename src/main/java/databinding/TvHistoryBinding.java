/*
 * Holds the root ConstraintLayout, a MaterialButton, a VerticalGridView and a TextView. It has no
 * inflate or bind: callers pass views they have already found to the public constructor, and
 * nothing here checks those views for null.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;

import com.google.android.material.button.MaterialButton;

/**
 * Views of the TV history screen (activity_tv_history), looked up by TvHistoryActivity.
 */
public final class TvHistoryBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final MaterialButton button;
    public final VerticalGridView grid;
    public final TextView emptyText;

    public TvHistoryBinding(ConstraintLayout rootView, MaterialButton button, VerticalGridView grid,
            TextView emptyText) {
        this.rootView = rootView;
        this.button = button;
        this.grid = grid;
        this.emptyText = emptyText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
