package app.tv.home;

import android.view.KeyEvent;
import android.view.View;

public final class LeftKeyFilter implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes only the press (action 0) of D-pad left (21). The release and other keys pass
        // on.
        return event.getAction() == 0 && keyCode == 21;
    }
}
