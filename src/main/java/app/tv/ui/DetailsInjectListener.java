/*
 * Runs the one-time Hilt setup step for the details activity when its context first becomes
 * available, flagging the activity as injected.
 */
package app.tv.ui;

import android.content.Context;

import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity;

import dagger.hilt.internal.UnsafeCasts;

public final class DetailsInjectListener implements androidx.activity.contextaware.OnContextAvailableListener {
    public final InjectableDetailsActivity activity;

    public DetailsInjectListener(InjectableDetailsActivity injectableDetailsActivity) {
        this.activity = injectableDetailsActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        InjectableDetailsActivity injectableDetailsActivity = this.activity;
        // The flag on the activity keeps the body to a single run per activity instance, even if
        // the listener is dispatched again.
        if (!injectableDetailsActivity.injected) {
            injectableDetailsActivity.injected = true;
            // The entry point declares no members to inject; only the casts are left.
            TvDetailsEntryPoint entryPoint = (TvDetailsEntryPoint) injectableDetailsActivity.generatedComponent();
            TvDetailsActivity detailsActivity = (TvDetailsActivity) UnsafeCasts.unsafeCast(injectableDetailsActivity);
        }
    }
}
