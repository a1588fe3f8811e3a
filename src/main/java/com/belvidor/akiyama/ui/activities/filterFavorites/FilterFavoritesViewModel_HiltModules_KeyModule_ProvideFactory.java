/*
 * Provider whose get returns the view model's fully qualified class name as a string; loading the
 * nested holder class builds one factory in its static block.
 */
package com.belvidor.akiyama.ui.activities.filterFavorites;

public final class FilterFavoritesViewModel_HiltModules_KeyModule_ProvideFactory implements javax.inject.Provider {
  @Override
  public final Object get() {
    return "com.belvidor.akiyama.ui.activities.filterFavorites.FilterFavoritesViewModel";
  }

  public static final class InstanceHolder {
    static {
      new FilterFavoritesViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    private InstanceHolder() {
    }
  }
}
