/*
 * Declares an empty generated Hilt entry point in ActivityComponent, recording TvSettingsActivity
 * as its originating class.
 */
package app.tv.ui;

import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = TvSettingsActivity.class
)
@GeneratedEntryPoint
public interface TvSettingsEntryPoint {
}
