/*
 * Listener that performs the one-time injection step for a GenreBaseActivity when its context
 * becomes available, using the activity's own injected flag and component.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;

public final class SearchActivityInjector implements OnContextAvailableListener {
  public final GenreBaseActivity activity;

  public SearchActivityInjector(GenreBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    // The flag is set before the casts, so a repeated callback for the same activity returns at
    // once, and a failing cast is never retried.
    if (!activity.injected) {
      activity.injected = true;
      // The entry point declares no injection methods; only the casts are checked.
      GenreActivityEntryPoint entryPoint = (GenreActivityEntryPoint) activity.generatedComponent();
      GenreActivity myActivity = (GenreActivity) UnsafeCasts.unsafeCast(activity);
    }
  }
}
