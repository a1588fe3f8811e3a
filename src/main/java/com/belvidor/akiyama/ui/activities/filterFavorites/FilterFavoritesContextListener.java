package com.belvidor.akiyama.ui.activities.filterFavorites;

import android.content.Context;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Runs the one-time injection step for {@link FilterFavorites} once a context is available.
 */
public final class FilterFavoritesContextListener implements androidx.activity.contextaware.OnContextAvailableListener {
  public final HiltFilterFavoritesActivity activity;

  /**
   * Keeps the activity so the callback can read and set its injected flag.
   */
  public FilterFavoritesContextListener(HiltFilterFavoritesActivity activity) {
    this.activity = activity;
  }

  /**
   * The context argument is not used. Only the activity's own state is touched.
   */
  @Override
  public final void onContextAvailable(Context context) {
    // The flag is set before any work, so a second callback for the same activity, including a
    // re-entrant one, does nothing.
    if (!this.activity.injected) {
      this.activity.injected = true;
      // The entry point declares no injection methods, so only the casts remain.
      FilterFavoritesEntryPoint entryPoint = (FilterFavoritesEntryPoint) this.activity.generatedComponent();
      FilterFavorites favorites = (FilterFavorites) UnsafeCasts.unsafeCast(this.activity);
    }
  }
}
