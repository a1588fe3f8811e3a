/*
 * Restyles a view as it gains or loses focus: on gain it marks it selected, grows it 5% over 200
 * ms, swaps in the focused background and paints text and compound drawables black; on loss it
 * shrinks back, uses the normal background and paints them white.
 */
package app.tv.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.belvidor.akiyama.R;
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity;

public final class ButtonFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean z) {
        int i = TvDetailsActivity.DEFAULT_INDEX;
        // Views that are not TextViews still get scale and background changes; only text and icon
        // tinting is skipped for them.
        TextView textView = view instanceof TextView ? (TextView) view : null;
        // Selected state follows focus, so selector drawables keyed on selection match the focus
        // look.
        view.setSelected(z);
        if (z) {
            view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(200L).start();
            view.setBackgroundResource(R.drawable.bg_tv_action_button_focused);
            if (textView != null) {
                // -16777216 is 0xFF000000, opaque black in ARGB.
                textView.setTextColor(-16777216);
            }
            // The array holds start, top, end and bottom drawables, with null for any side without
            // an icon, hence the per-entry check.
            Drawable[] compoundDrawables = textView != null ? textView.getCompoundDrawables() : null;
            if (compoundDrawables != null) {
                for (Drawable drawable : compoundDrawables) {
                    if (drawable != null) {
                        drawable.setTint(-16777216);
                    }
                }
                return;
            }
            return;
        }
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start();
        view.setBackgroundResource(R.drawable.bg_tv_action_button_normal);
        if (textView != null) {
            // -1 is 0xFFFFFFFF, opaque white.
            textView.setTextColor(-1);
        }
        Drawable[] compoundDrawables2 = textView != null ? textView.getCompoundDrawables() : null;
        if (compoundDrawables2 != null) {
            for (Drawable drawable2 : compoundDrawables2) {
                if (drawable2 != null) {
                    drawable2.setTint(-1);
                }
            }
        }
    }
}
