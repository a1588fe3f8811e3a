/*
 * Provider whose get returns the view model's fully qualified class name as a string; loading the
 * nested holder builds one factory in its static block.
 */
package com.belvidor.akiyama.ui.activities.history;

public final class HistoryViewModel_HiltModules_KeyModule_ProvideFactory implements javax.inject.Provider {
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
