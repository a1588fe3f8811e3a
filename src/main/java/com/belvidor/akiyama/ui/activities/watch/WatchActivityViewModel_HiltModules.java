/*
 * Holds two empty module classes tied to WatchActivityViewModel: BindsModule, installed in the
 * ViewModel component, and KeyModule, installed in the activity-retained component. Private
 * constructors block instantiation from outside these classes.
 */
package com.belvidor.akiyama.ui.activities.watch;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = WatchActivityViewModel.class
)
public final class WatchActivityViewModel_HiltModules {
  private WatchActivityViewModel_HiltModules() {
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
