/*
 * Declares one method that fills in a MoreFragment's dependencies.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more;

public interface MoreFragment_GeneratedInjector {
  void injectMoreFragment(MoreFragment moreFragment);
}
