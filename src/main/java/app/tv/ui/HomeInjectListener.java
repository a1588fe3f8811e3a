/*
 * Performs the one-time Hilt setup for the home activity once its context is available, setting
 * the activity's injected flag first.
 */
package app.tv.ui;

import android.content.Context;

import com.belvidor.akiyama.ui.tv.activities.TvHomeActivity;

import dagger.hilt.internal.UnsafeCasts;

public final class HomeInjectListener implements androidx.activity.contextaware.OnContextAvailableListener {
    public final InjectableHomeActivity activity;

    public HomeInjectListener(InjectableHomeActivity injectableHomeActivity) {
        this.activity = injectableHomeActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        InjectableHomeActivity injectableHomeActivity = this.activity;
        // Checking and setting the flag keeps repeated dispatches from redoing the setup.
        if (!injectableHomeActivity.injected) {
            injectableHomeActivity.injected = true;
            // The entry point declares no members to inject; only the casts are left.
            TvHomeEntryPoint entryPoint = (TvHomeEntryPoint) injectableHomeActivity.generatedComponent();
            TvHomeActivity homeActivity = (TvHomeActivity) UnsafeCasts.unsafeCast(injectableHomeActivity);
        }
    }
}
