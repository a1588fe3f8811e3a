package app.tv.home;

import android.view.KeyEvent;
import android.view.View;

public final class DownKeyFilter implements View.OnKeyListener {

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {

        // Consumes only the press of D-pad down. The release and other keys pass on.
        return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
    }
}
