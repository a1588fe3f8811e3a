package com.belvidor.akiyama.data.utils;

import android.app.ProgressDialog;
import android.content.Context;



import java.io.IOException;


// Runs one of two deferred callbacks, selected by mode.
public final class UpdateErrorRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object target;
    /**
     * Mode 0 expects target ProgressDialog, first Context and second IOException. Any other mode
     * expects ResolverHost, ConsumerHolder and EpisodeStatus. A mismatch throws ClassCastException
     * only when run() executes.
     */
    public final int mode;

    public UpdateErrorRunnable(Object target, Object first, Object second, int mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                UpdateHelper$downloadAndInstallApk$1.handleFailure(
                        (ProgressDialog) target,
                        (Context) first,
                        (IOException) second
                );
                break;
            case 1:
            // Every mode except 0 falls through to here, not only 1.
            default:
                // Stood for an older link resolver's callback, whose classes exist nowhere now.
                throw new UnsupportedOperationException("older link resolver callback");
        }
    }

}
