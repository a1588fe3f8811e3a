/*
 * Holds Hilt module classes for FavoritesViewModel. One is installed in the ViewModel component
 * and one in the activity-retained component, and both are empty.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

/**
 * A class containing the Hilt Module bindings for {@link FavoritesViewModel}.
 */
@OriginatingElement(
    topLevelClass = FavoritesViewModel.class
)
public final class FavoritesViewModel_HiltModules {
  /**
   * A private constructor means no instance can be made outside this class, and the same holds for
   * both nested modules.
   */
  private FavoritesViewModel_HiltModules() {}

  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}
  }
}
