/*
 * Declares one method through which a component sets injected fields on a TvDetailsActivity.
 */
package com.belvidor.akiyama.ui.tv.activities;

public interface TvDetailsActivity_GeneratedInjector {
  void injectTvDetailsActivity(TvDetailsActivity tvDetailsActivity);
}
