/*
 * Holds two empty Hilt modules for DownloadsViewModel: KeyModule is installed in the
 * ActivityRetainedComponent and BindsModule in the ViewModelComponent.
 */
package com.belvidor.akiyama.ui.activities.downloads;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = DownloadsViewModel.class
)
public final class DownloadsViewModel_HiltModules {
  /**
   * As in both nested modules, the private constructor blocks any instantiation.
   */
  private DownloadsViewModel_HiltModules() {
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
