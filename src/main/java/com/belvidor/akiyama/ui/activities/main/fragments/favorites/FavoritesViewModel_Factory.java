package com.belvidor.akiyama.ui.activities.main.fragments.favorites;

/**
 * A {@link inject.InstanceFactory} implementation for {@link FavoritesViewModel}.
 */
public final class FavoritesViewModel_Factory implements inject.InstanceFactory {
  /**
   * Callers never receive an instance; any use of this factory fails at runtime.
   */
  @Override
  public final Object get() {
    // Always throws a NullPointerException.
    throw null;
  }
}
