/*
 * Factory whose get() returns the fully qualified DownloadsViewModel class name as a plain string
 * key.
 */
package com.belvidor.akiyama.ui.activities.downloads;

import dagger.internal.Factory;

public final class DownloadsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return "com.belvidor.akiyama.ui.activities.downloads.DownloadsViewModel";
  }

  public static final class InstanceHolder {
    static {
      // Loading the class builds one factory and keeps no reference to it.
      new DownloadsViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    private InstanceHolder() {
    }
  }
}
