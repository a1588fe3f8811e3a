/*
 * Declares a Hilt entry point installed in the fragment component; Hilt_FavoritesFragment casts
 * its component to it on attach, and it declares no methods.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = FavoritesFragment.class
)
public interface FavoritesFragmentEntryPoint {
}
