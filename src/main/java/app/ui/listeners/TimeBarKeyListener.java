/*
 * Speeds up D-pad scrubbing on a media3 time bar. On each left or right key-down it sets the bar's
 * key time increment from the key's repeat count. It then returns false, so the time bar still
 * gets the key and moves by that increment.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import androidx.media3.ui.DefaultTimeBar;

public final class TimeBarKeyListener implements View.OnKeyListener {

    public final DefaultTimeBar timeBar;

    public TimeBarKeyListener(DefaultTimeBar timeBar) {
        this.timeBar = timeBar;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if ( event.getAction() == KeyEvent.ACTION_DOWN &&
                ( keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                        keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) ) {
            int repeatCount = event.getRepeatCount();
            long keyTimeIncrement;

            // Holding a key speeds up scrubbing: repeat counts 0–8 step 1 s, 9–20 step 2 s, 21–40
            // step 5 s and above 40 step 10 s, so repeat 25 gives 5000 ms.
            if ( repeatCount > 40 ) {
                keyTimeIncrement = 10000L;
            } else if ( repeatCount > 20 ) {
                keyTimeIncrement = 5000L;
            } else if ( repeatCount > 8 ) {
                keyTimeIncrement = 2000L;
            } else {
                keyTimeIncrement = 1000L;
            }

            timeBar.setKeyTimeIncrement( keyTimeIncrement );
        }
        return false;
    }
}
