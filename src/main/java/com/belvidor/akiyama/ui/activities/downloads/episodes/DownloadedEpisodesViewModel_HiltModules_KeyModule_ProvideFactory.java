/*
 * Factory that answers get() with the fully qualified DownloadedEpisodesViewModel class name as a
 * string, which serves as the view model's key.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes;

import dagger.internal.Factory;

public final class DownloadedEpisodesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return "com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesViewModel";
  }

  public static final class InstanceHolder {
    static {
      // Creates one instance when the holder class loads, without storing it.
      new DownloadedEpisodesViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    private InstanceHolder() {
    }
  }
}
