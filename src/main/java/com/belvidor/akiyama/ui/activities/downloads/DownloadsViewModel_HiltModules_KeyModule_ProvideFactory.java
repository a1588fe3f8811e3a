package com.belvidor.akiyama.ui.activities.downloads;

import J8.d_2;

public final class DownloadsViewModel_HiltModules_KeyModule_ProvideFactory implements d_2 {
  @Override
  public final Object get() {
    // Must equal DownloadsViewModel's fully qualified name, so renaming that class means changing
    // this string too.
    return "com.belvidor.akiyama.ui.activities.downloads.DownloadsViewModel";
  }

  public static final class InstanceHolder {
    static {
      new DownloadsViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    private InstanceHolder() {
    }
  }
}
