/*
 * Declares one method that fills in a SearchFragment's dependencies.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search;

public interface SearchFragment_GeneratedInjector {
  void injectSearchFragment(SearchFragment searchFragment);
}
