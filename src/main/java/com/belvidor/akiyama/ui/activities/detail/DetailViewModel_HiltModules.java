/*
 * Groups two empty Hilt modules linked to DetailViewModel: KeyModule is installed in the
 * ActivityRetainedComponent and BindsModule in the ViewModelComponent.
 */
package com.belvidor.akiyama.ui.activities.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = DetailViewModel.class
)
public final class DetailViewModel_HiltModules {
  /**
   * Private constructors here and in both nested modules stop any instantiation.
   */
  private DetailViewModel_HiltModules() {
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }
  }

  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }
}
