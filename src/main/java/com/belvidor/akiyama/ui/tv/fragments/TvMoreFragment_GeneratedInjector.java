/*
 * Declares one method through which a component sets injected fields on a TvMoreFragment.
 */
package com.belvidor.akiyama.ui.tv.fragments;

public interface TvMoreFragment_GeneratedInjector {
  void injectTvMoreFragment(TvMoreFragment tvMoreFragment);
}
