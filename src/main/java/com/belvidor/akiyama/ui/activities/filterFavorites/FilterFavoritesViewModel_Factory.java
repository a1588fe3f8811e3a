package com.belvidor.akiyama.ui.activities.filterFavorites;

public final class FilterFavoritesViewModel_Factory implements J8.d_2 {
  @Override
  public final Object get() {
    throw null;
  }
}
