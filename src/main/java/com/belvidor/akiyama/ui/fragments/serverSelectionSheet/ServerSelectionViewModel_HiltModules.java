/*
 * Holds two empty nested Hilt modules for ServerSelectionViewModel: KeyModule is installed in the
 * activity-retained component and BindsModule in the ViewModel component.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = ServerSelectionViewModel.class
)
public final class ServerSelectionViewModel_HiltModules {
  /**
   * Private constructors here and on both modules keep them from being instantiated, so only their
   * annotations matter.
   */
  private ServerSelectionViewModel_HiltModules() {
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }
  }

  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }
  }
}
