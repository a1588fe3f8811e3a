/*
 * Listener that runs the one-time injection step for a MangaReaderBaseActivity when its context
 * becomes available. It reads and writes the activity's public injected flag.
 */
package com.belvidor.akiyama.ui.activities.manga;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;

public final class MangaReaderActivityInjector implements OnContextAvailableListener {
  public final MangaReaderBaseActivity activity;

  public MangaReaderActivityInjector(MangaReaderBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    // The flag is set before the casts run, so any later callback for the same activity does
    // nothing, even if the first attempt threw.
    if (!activity.injected) {
      activity.injected = true;
      // The entry point declares no injection methods; only the casts are checked.
      MangaReaderActivityEntryPoint entryPoint = (MangaReaderActivityEntryPoint) activity.generatedComponent();
      MangaReaderActivity myActivity = (MangaReaderActivity) UnsafeCasts.unsafeCast(activity);
    }
  }
}
