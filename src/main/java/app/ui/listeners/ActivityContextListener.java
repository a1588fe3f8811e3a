/*
 * Runs member injection for a player activity the first time its context becomes available, by
 * casting the activity's generated component to the injector interface and passing the activity
 * in.
 */
package app.ui.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belvidor.akiyama.ui.activities.player.PlayerActivity;

import dagger.hilt.internal.UnsafeCasts;

public final class ActivityContextListener implements OnContextAvailableListener {
    public final HiltBaseActivity activity;

    public ActivityContextListener(HiltBaseActivity activity) {
        this.activity = activity;
    }

    // Injects the activity once, when its context becomes available.
    @Override
    public final void onContextAvailable(Context context) {
        if ( !activity.injected ) {
            // The flag is set before injecting, so any later context event skips the block.
            activity.injected = true;
            ( (PlayerActivityInjector) activity.generatedComponent() ).inject( (PlayerActivity) UnsafeCasts.unsafeCast(activity) );
        }
    }
}
