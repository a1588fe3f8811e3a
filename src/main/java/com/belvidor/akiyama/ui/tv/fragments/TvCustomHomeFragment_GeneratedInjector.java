package com.belvidor.akiyama.ui.tv.fragments;

/**
 * Lets a component fill injected fields on a TvCustomHomeFragment instance.
 */
public interface TvCustomHomeFragment_GeneratedInjector {
  void injectTvCustomHomeFragment(TvCustomHomeFragment tvCustomHomeFragment);
}
