/*
 * Restyles an ImageButton when focus moves: the focused drawable and one icon tint while focused,
 * the normal drawable and another tint once focus leaves.
 */
package app.tv.home;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageButton;
import com.belvidor.akiyama.R;

public final class FocusHighlightListener2 implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // A view that is not an ImageButton yields null and falls through untouched, so the
        // listener can sit on any view.
        ImageButton button = view instanceof ImageButton ? (ImageButton) view : null;
        if (button != null) {
            if (hasFocus) {
                button.setBackgroundResource(R.drawable.bg_tv_icon_button_focused);
                button.setImageTintList(ColorStateList.valueOf(-16777216));
            } else {
                button.setBackgroundResource(R.drawable.bg_tv_icon_button_normal);
                button.setImageTintList(ColorStateList.valueOf(-1));
            }
        }
    }
}
