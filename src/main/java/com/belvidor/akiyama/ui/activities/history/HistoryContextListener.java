package com.belvidor.akiyama.ui.activities.history;

import android.content.Context;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Runs the one-time injection step for {@link HistoryActivity} once a context is available.
 */
public final class HistoryContextListener implements androidx.activity.contextaware.OnContextAvailableListener {
  /**
   * Keeps the activity so the callback can read and set its injected flag.
   */
  public final HiltHistoryActivity activity;

  public HistoryContextListener(HiltHistoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    // The flag is set before any work, so a second callback for the same activity does nothing.
    if (!this.activity.injected) {
      this.activity.injected = true;
      // The entry point declares no injection methods, so only the casts remain.
      HistoryEntryPoint entryPoint = (HistoryEntryPoint) this.activity.generatedComponent();
      HistoryActivity historyActivity = (HistoryActivity) UnsafeCasts.unsafeCast(this.activity);
    }
  }
}
