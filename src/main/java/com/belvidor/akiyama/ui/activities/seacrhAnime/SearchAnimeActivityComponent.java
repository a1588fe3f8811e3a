/*
 * Empty entry-point interface tied to SearchAnimeActivity and installed in the activity component;
 * SearchAnimeInjector casts the activity's component to this type.
 */
package com.belvidor.akiyama.ui.activities.seacrhAnime;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SearchAnimeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SearchAnimeActivityComponent {
}
