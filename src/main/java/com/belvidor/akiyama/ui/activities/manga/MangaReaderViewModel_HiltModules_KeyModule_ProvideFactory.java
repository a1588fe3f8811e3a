/*
 * Returns from get the fully qualified name of MangaReaderViewModel as a string, the same class
 * named as originating element by its HiltModules holder.
 */
package com.belvidor.akiyama.ui.activities.manga;

public final class MangaReaderViewModel_HiltModules_KeyModule_ProvideFactory implements dagger.internal.Factory {
  @Override
  public final Object get() {
    return "com.belvidor.akiyama.ui.activities.manga.MangaReaderViewModel";
  }

  public static final class InstanceHolder {
    static {
      new MangaReaderViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    private InstanceHolder() {
    }
  }
}
