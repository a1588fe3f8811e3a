package com.belvidor.akiyama.ui.activities.main.fragments.more;

/**
 * A {@link inject.InstanceFactory} implementation for {@link MoreViewModel}.
 */
public final class MoreViewModel_Factory implements inject.InstanceFactory {
  /**
   * Callers never receive an instance; any use of this factory fails at runtime.
   */
  @Override
  public final Object get() {
    // Always throws a NullPointerException.
    throw null;
  }
}
