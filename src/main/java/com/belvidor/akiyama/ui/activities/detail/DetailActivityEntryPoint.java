/*
 * Empty Hilt entry point in the ActivityComponent for DetailActivity; DetailActivityInjector casts
 * the component to this type.
 */
package com.belvidor.akiyama.ui.activities.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DetailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DetailActivityEntryPoint {
}
