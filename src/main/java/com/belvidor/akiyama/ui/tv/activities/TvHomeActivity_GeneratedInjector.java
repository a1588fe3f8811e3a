/*
 * Declares one method through which a component sets injected fields on a TvHomeActivity.
 */
package com.belvidor.akiyama.ui.tv.activities;

public interface TvHomeActivity_GeneratedInjector {
  void injectTvHomeActivity(TvHomeActivity tvHomeActivity);
}
