package app.tv.home;

import android.view.KeyEvent;
import android.view.View;

public final class LeftKeyFilter implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes only the press of D-pad left. The release and other keys pass on.
        return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
    }
}
