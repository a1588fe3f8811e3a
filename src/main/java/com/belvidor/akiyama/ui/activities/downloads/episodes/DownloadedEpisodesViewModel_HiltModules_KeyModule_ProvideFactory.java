package com.belvidor.akiyama.ui.activities.downloads.episodes;

import J8.d_2;

public final class DownloadedEpisodesViewModel_HiltModules_KeyModule_ProvideFactory implements d_2 {
  @Override
  public final Object get() {
    // Must equal DownloadedEpisodesViewModel's fully qualified name, so renaming that class means
    // changing this string as well.
    return "com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesViewModel";
  }

  public static final class InstanceHolder {
    static {
      new DownloadedEpisodesViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    private InstanceHolder() {
    }
  }
}
