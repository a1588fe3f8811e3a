package com.belvidor.akiyama.ui.activities.main.fragments.home;

/**
 * A {@link javax.inject.Provider} implementation for {@link HomeViewModel}.
 */
public final class HomeViewModel_Factory implements javax.inject.Provider {
  /**
   * Callers never receive an instance; any use of this factory fails at runtime.
   */
  @Override
  public final Object get() {
    // Always throws a NullPointerException.
    throw null;
  }
}
