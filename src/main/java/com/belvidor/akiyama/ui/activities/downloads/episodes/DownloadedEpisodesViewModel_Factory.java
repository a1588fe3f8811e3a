package com.belvidor.akiyama.ui.activities.downloads.episodes;

import J8.d_2;

public final class DownloadedEpisodesViewModel_Factory implements d_2 {
  @Override
  public final Object get() {
    throw null;
  }
}
