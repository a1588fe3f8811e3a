/*
 * Holds two empty Hilt modules for MangaReaderViewModel, installed in the ViewModelComponent and
 * ActivityRetainedComponent. Private constructors keep either from being instantiated.
 */
package com.belvidor.akiyama.ui.activities.manga;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = MangaReaderViewModel.class
)
public final class MangaReaderViewModel_HiltModules {
  private MangaReaderViewModel_HiltModules() {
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
