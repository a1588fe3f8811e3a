/*
 * Provider whose get() returns WatchActivityViewModel's fully qualified class name as a String;
 * the static block in InstanceHolder creates one instance when that class initializes.
 */
package com.belvidor.akiyama.ui.activities.watch;

public final class WatchActivityViewModel_HiltModules_KeyModule_ProvideFactory implements javax.inject.Provider {
  @Override
  public final Object get() {
    return "com.belvidor.akiyama.ui.activities.watch.WatchActivityViewModel";
  }

  public static final class InstanceHolder {
    static {
      new WatchActivityViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    private InstanceHolder() {
    }
  }
}
