package com.belvidor.akiyama.ui.activities.main.fragments.more;

/**
 * A {@link javax.inject.Provider} implementation for the key of {@link MoreViewModel}.
 *
 * <p>Always returns the same key
 */
public final class MoreViewModel_HiltModules_KeyModule_ProvideFactory implements javax.inject.Provider {
  /**
   * Returns one constant string on every call and reads no instance state.
   */
  @Override
  public final Object get() {
    return "com.example.akiyama.ui.activities.main.fragments.more.MoreViewModel";
  }

  public static final class InstanceHolder {
    static {
      new MoreViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    private InstanceHolder() {}
  }
}
