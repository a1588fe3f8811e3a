package com.belvidor.akiyama.ui.activities.filterFavorites;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The activity component entry point for {@link FilterFavorites}.
 */
@OriginatingElement(
    topLevelClass = FilterFavorites.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface FilterFavoritesEntryPoint {
}
