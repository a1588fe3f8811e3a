/*
 * Provider whose get method throws a NullPointerException instead of returning an object.
 */
package com.belvidor.akiyama.ui.activities.history;

public final class HistoryViewModel_Factory implements javax.inject.Provider {
  @Override
  public final Object get() {
    throw null;
  }
}
