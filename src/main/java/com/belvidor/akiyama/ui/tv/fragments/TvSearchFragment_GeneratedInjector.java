/*
 * Declares one method through which a component sets injected fields on a TvSearchFragment.
 */
package com.belvidor.akiyama.ui.tv.fragments;

public interface TvSearchFragment_GeneratedInjector {
  void injectTvSearchFragment(TvSearchFragment tvSearchFragment);
}
