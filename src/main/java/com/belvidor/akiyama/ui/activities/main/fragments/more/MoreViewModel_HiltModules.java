/*
 * Holds empty Hilt module classes for MoreViewModel, one installed in the ViewModel component and
 * one in the activity-retained component.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

/**
 * A class containing the Hilt Module bindings for {@link MoreViewModel}.
 */
@OriginatingElement(
    topLevelClass = MoreViewModel.class
)
public final class MoreViewModel_HiltModules {
  /**
   * No instance can be made outside this class; the nested modules below keep the same rule.
   */
  private MoreViewModel_HiltModules() {}

  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}
  }
}
