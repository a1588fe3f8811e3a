package com.belvidor.akiyama.ui.tv.fragments;

import app.tv.home.HomeTvFragment;

/**
 * Lets a component fill injected fields on a TvCustomHomeFragment (HomeTvFragment) instance.
 */
public interface TvCustomHomeFragment_GeneratedInjector {
  void injectTvCustomHomeFragment(HomeTvFragment tvCustomHomeFragment);
}
