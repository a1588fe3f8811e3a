/*
 * Empty entry-point interface tied to WatchActivity and installed in the activity component;
 * WatchActivityInjector casts the activity's component to this type.
 */
package com.belvidor.akiyama.ui.activities.watch;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WatchActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WatchActivityComponent {
}
