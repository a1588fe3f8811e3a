/*
 * Declares one method through which a component sets injected fields on a TvHomeFragment.
 */
package com.belvidor.akiyama.ui.tv.fragments;

public interface TvHomeFragment_GeneratedInjector {
  void injectTvHomeFragment(TvHomeFragment tvHomeFragment);
}
