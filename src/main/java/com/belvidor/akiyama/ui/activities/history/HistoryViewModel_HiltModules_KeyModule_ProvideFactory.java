package com.belvidor.akiyama.ui.activities.history;

public final class HistoryViewModel_HiltModules_KeyModule_ProvideFactory implements J8.d_2 {
  @Override
  public final Object get() {
    return "com.belvidor.akiyama.ui.activities.history.HistoryViewModel";
  }

  public static final class InstanceHolder {
    static {
      new HistoryViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    private InstanceHolder() {
    }
  }
}
