/*
 * Provider whose get method throws a NullPointerException instead of returning an object.
 */
package com.belvidor.akiyama.ui.activities.main;

public final class MainActivityViewModel_Factory implements javax.inject.Provider {
  @Override
  public final Object get() {
    throw null;
  }
}
