package app.tv.home;

import android.view.KeyEvent;
import android.view.View;

public final class RightKeyFilter implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes only the press of D-pad right. The release and other keys pass on.
        return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
