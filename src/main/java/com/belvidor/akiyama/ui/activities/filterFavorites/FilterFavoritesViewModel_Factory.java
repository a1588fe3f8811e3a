/*
 * Provider whose get method throws a NullPointerException instead of returning an object.
 */
package com.belvidor.akiyama.ui.activities.filterFavorites;

public final class FilterFavoritesViewModel_Factory implements javax.inject.Provider {
  @Override
  public final Object get() {
    throw null;
  }
}
