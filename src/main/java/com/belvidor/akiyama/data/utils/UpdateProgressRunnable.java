package com.belvidor.akiyama.data.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Pair;



// Runs one of two deferred callbacks, selected by mode.
public final class UpdateProgressRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object target;
    /**
     * Mode 0 expects ProgressDialog, Context and Exception. Any other mode expects a
     * ListenerHolder, a Pair of Integer and EpisodeStatus, and a ResolvedLink.
     */
    public final int mode;

    public UpdateProgressRunnable(Object target, Object first, Object second, int mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                UpdateHelper$downloadAndInstallApk$1.showSaveError(
                        (ProgressDialog) target,
                        (Context) first,
                        (Exception) second
                );
                break;
            case 1:
            // Every mode except 0 lands here, not only 1.
            default:
                // Stood for an older link resolver's callback, whose classes exist nowhere now.
                throw new UnsupportedOperationException("older link resolver callback");
        }
    }

}
