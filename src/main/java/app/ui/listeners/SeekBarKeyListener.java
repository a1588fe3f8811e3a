/*
 * On key-down, D-pad left and right step a seek bar's progress down or up by one and consume the
 * key; any other key or action returns false so the event passes on.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

public final class SeekBarKeyListener implements View.OnKeyListener {

    public final SeekBar seekBar;

    public SeekBarKeyListener(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {

        if ( event.getAction() == KeyEvent.ACTION_DOWN ) {

            SeekBar _seekBar = seekBar;
            int seek_progress;
            int max;

            // Each press of D-pad left or right moves progress by exactly one step, kept within
            // 0..max.
            if ( keyCode == KeyEvent.KEYCODE_DPAD_LEFT ) {
                // With a null seek bar a fallback value is read but nothing is set, and the key is
                // still consumed.
                seek_progress = _seekBar != null ? _seekBar.getProgress() : 2;
                if ( seek_progress > 0 ) {
                    if ( _seekBar != null ) {
                        _seekBar.setProgress( seek_progress -1 );
                    }
                }
                // Returns true even when progress is already 0 and nothing changed, so the key is
                // consumed either way.
                return true;
            }

            if ( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                seek_progress = _seekBar != null ? _seekBar.getProgress() : 2;
                max = _seekBar != null ? _seekBar.getMax() : 6;
                // At the top nothing moves: with max 100 and progress 100 the value stays 100.
                if ( seek_progress < max ) {
                    if ( _seekBar != null ) {
                        _seekBar.setProgress( seek_progress + 1 );
                    }
                }
                return true;
            }

        }

        return false;

    }

}
