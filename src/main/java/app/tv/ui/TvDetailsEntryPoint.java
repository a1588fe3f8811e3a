/*
 * Empty Hilt entry point in the activity component, linked through OriginatingElement to
 * TvDetailsActivity, which its inject listener casts the component to.
 */
package app.tv.ui;

import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = TvDetailsActivity.class
)
@GeneratedEntryPoint
public interface TvDetailsEntryPoint {
}
