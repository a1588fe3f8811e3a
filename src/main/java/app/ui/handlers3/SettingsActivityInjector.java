package app.ui.handlers3;

import com.belvidor.akiyama.ui.activities.settings.SettingsActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = SettingsActivity.class
)
@GeneratedEntryPoint
public interface SettingsActivityInjector {
    void injectSettingsActivity(SettingsActivity activity);
}
