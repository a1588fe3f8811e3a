/*
 * A javax.inject Provider that supplies the ViewModel's key as a fixed string.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet;

import javax.inject.Provider;

public final class ServerSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public final Object get() {
    // The key is a fully qualified class name returned as a constant, so every call yields the
    // same string.
    return "com.sampledev.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionViewModel";
  }

  public static final class InstanceHolder {
    static {
      new ServerSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    private InstanceHolder() {
    }
  }
}
