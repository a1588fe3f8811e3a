package com.belvidor.akiyama.ui.activities.seacrhAnime;

/**
 * Factory type paired with SearchAnimeViewModel in the Hilt graph.
 */
public final class SearchAnimeViewModel_Factory implements J8.d_2 {
  @Override
  public final Object get() {
    throw null;
  }
}
