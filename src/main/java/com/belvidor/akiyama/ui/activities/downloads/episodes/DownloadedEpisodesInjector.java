/*
 * Context-available listener that runs once per activity: it sets the activity's injected flag,
 * then looks up the activity component via generatedComponent() and casts it to
 * DownloadedEpisodesEntryPoint.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.UnsafeCasts;

public final class DownloadedEpisodesInjector implements OnContextAvailableListener {

  public final DownloadedEpisodesActivityBase activity;

  public DownloadedEpisodesInjector(DownloadedEpisodesActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    inject();
  }

  private void inject() {
    // A second callback for the same activity stops here.
    if (activity.injected) {
      return;
    }
    activity.injected = true;
    DownloadedEpisodesEntryPoint entryPoint =
        (DownloadedEpisodesEntryPoint) activity.generatedComponent();
    DownloadedEpisodesActivity downloadedEpisodesActivity = UnsafeCasts.unsafeCast(activity);
  }
}
