package com.belvidor.akiyama.ui.activities.downloads;

import J8.d_2;

public final class DownloadsViewModel_Factory implements d_2 {
  @Override
  public final Object get() {
    throw null;
  }
}
