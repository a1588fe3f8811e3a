package app.tv.home;

import android.view.KeyEvent;
import android.view.View;

public final class DownKeyFilter implements View.OnKeyListener {

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {

        // Consumes only the press (action 0) of D-pad down (20). The release and other keys pass
        // on.
        return event.getAction() == 0 && keyCode == 20;
    }
}
