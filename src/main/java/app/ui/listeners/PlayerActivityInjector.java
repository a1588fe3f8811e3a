/*
 * Hilt entry point installed in the activity component; ActivityContextListener casts the
 * generated component to this type and calls inject on a PlayerActivity.
 */
package app.ui.listeners;

import com.belvidor.akiyama.ui.activities.player.PlayerActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = PlayerActivity.class
)
@GeneratedEntryPoint
public interface PlayerActivityInjector {
    void inject(PlayerActivity activity);
}
