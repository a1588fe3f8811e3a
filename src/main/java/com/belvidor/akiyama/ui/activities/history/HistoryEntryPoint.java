package com.belvidor.akiyama.ui.activities.history;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The activity component entry point for {@link HistoryActivity}.
 */
@OriginatingElement(
    topLevelClass = HistoryActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface HistoryEntryPoint {
}
