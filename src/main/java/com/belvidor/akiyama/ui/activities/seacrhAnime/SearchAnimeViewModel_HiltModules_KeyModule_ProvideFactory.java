/*
 * Provider whose get() returns SearchAnimeViewModel's fully qualified class name as a String; the
 * static block in InstanceHolder creates one instance when that class initializes.
 */
package com.belvidor.akiyama.ui.activities.seacrhAnime;

public final class SearchAnimeViewModel_HiltModules_KeyModule_ProvideFactory implements javax.inject.Provider {
  @Override
  public final Object get() {
    return "com.belvidor.akiyama.ui.activities.seacrhAnime.SearchAnimeViewModel";
  }

  public static final class InstanceHolder {
    static {
      new SearchAnimeViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    private InstanceHolder() {
    }
  }
}
