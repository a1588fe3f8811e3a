package com.belvidor.akiyama.ui.fragments.serverSelectionSheet;

import inject.InstanceFactory;

public final class ServerSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements InstanceFactory {
  @Override
  public final Object get() {
    // Always returns the same fixed string, so every caller receives an identical key.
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
