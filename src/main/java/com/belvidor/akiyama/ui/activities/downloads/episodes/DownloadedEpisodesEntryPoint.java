/*
 * Empty Hilt entry point in the ActivityComponent for DownloadedEpisodesActivity;
 * DownloadedEpisodesInjector casts the component to it.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DownloadedEpisodesActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DownloadedEpisodesEntryPoint {
}
