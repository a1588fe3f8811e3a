/*
 * Hilt entry point without members, installed in ActivityComponent, whose OriginatingElement is
 * TvHomeActivity, used by HomeInjectListener's cast.
 */
package app.tv.ui;

import com.belvidor.akiyama.ui.tv.activities.TvHomeActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = TvHomeActivity.class
)
@GeneratedEntryPoint
public interface TvHomeEntryPoint {
}
