/*
 * Hilt entry point installed in the activity component. A cast of that component to this interface
 * gives access to the method that fills NotificationsActivity's injected fields.
 */
package app.ui.callbacks;

import com.belvidor.akiyama.ui.activities.notifications.NotificationsActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = NotificationsActivity.class
)
@GeneratedEntryPoint
public interface NotificationsActivityInjector {
    void injectNotificationsActivity(NotificationsActivity activity);
}
