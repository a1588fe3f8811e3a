/*
 * Declares one method through which a component sets injected fields on a TvFavoritesFragment.
 */
package com.belvidor.akiyama.ui.tv.fragments;

public interface TvFavoritesFragment_GeneratedInjector {
  void injectTvFavoritesFragment(TvFavoritesFragment tvFavoritesFragment);
}
