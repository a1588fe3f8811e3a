/*
 * Entry point installed in the fragment component. Hilt_HomeFragment calls its inject method once
 * on attach to inject HomeFragment's members.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = HomeFragment.class
)
public interface HomeFragmentEntryPoint {
  void inject(HomeFragment homeFragment);
}
