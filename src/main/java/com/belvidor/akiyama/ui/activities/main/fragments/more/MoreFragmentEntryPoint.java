/*
 * Declares an empty Hilt entry point in the fragment component, to which Hilt_MoreFragment casts
 * its component on first attach.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = MoreFragment.class
)
public interface MoreFragmentEntryPoint {
}
