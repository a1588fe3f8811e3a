/*
 * Holds two empty module classes tied to DownloadDialogViewModel: BindsModule, installed in the
 * ViewModel component, and KeyModule, installed in the activity-retained component. Private
 * constructors block instantiation from outside these classes.
 */
package com.belvidor.akiyama.ui.fragments.downloadDialog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = DownloadDialogViewModel.class
)
public final class DownloadDialogViewModel_HiltModules {
  private DownloadDialogViewModel_HiltModules() {
  }

  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }
  }
}
