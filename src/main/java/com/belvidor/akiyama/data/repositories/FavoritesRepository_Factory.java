/*
 * Supplies FavoritesRepository objects built from six dependencies: the favorites and
 * watched-episode DAOs, a Context, and three other repositories (watched, latest-anime and anime).
 * The factory only keeps the providers. Each get() asks every provider once and forwards the
 * results to newInstance, which runs the FavoritesRepository constructor. Because some arguments
 * are repositories themselves, getting one here may in turn build LatestAnimeRepository and
 * AnimeRepository through their own providers.
 */
package com.belvidor.akiyama.data.repositories;

import dagger.internal.Factory;

import android.content.Context;

import com.belvidor.akiyama.data.persistence.dao.FavoritesDao;
import com.belvidor.akiyama.data.persistence.dao.WatchedEpisodeDao;

import javax.inject.Provider;

public final class FavoritesRepository_Factory implements Factory<FavoritesRepository> {
  private final Provider<FavoritesDao> favoritesDaoProvider;

  /**
   * These three repositories arrive through providers, so they are not built when this factory is
   * made, only when get() runs.
   */
  private final Provider<WatchedRepository> watchedRepositoryProvider;

  private final Provider<WatchedEpisodeDao> watchedEpisodeDaoProvider;

  private final Provider<LatestAnimeRepository> latestAnimeRepositoryProvider;

  private final Provider<AnimeRepository> animeRepositoryProvider;

  private final Provider<Context> contextProvider;

  public FavoritesRepository_Factory(Provider<FavoritesDao> favoritesDaoProvider,
      Provider<WatchedRepository> watchedRepositoryProvider,
      Provider<WatchedEpisodeDao> watchedEpisodeDaoProvider,
      Provider<LatestAnimeRepository> latestAnimeRepositoryProvider,
      Provider<AnimeRepository> animeRepositoryProvider, Provider<Context> contextProvider) {
    this.favoritesDaoProvider = favoritesDaoProvider;
    this.watchedRepositoryProvider = watchedRepositoryProvider;
    this.watchedEpisodeDaoProvider = watchedEpisodeDaoProvider;
    this.latestAnimeRepositoryProvider = latestAnimeRepositoryProvider;
    this.animeRepositoryProvider = animeRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FavoritesRepository get() {
    // The providers are queried in the constructor's parameter order. Whether the AnimeRepository
    // received here is the same object LatestAnimeRepository holds depends only on what those
    // providers return.
    return newInstance(favoritesDaoProvider.get(), watchedRepositoryProvider.get(), watchedEpisodeDaoProvider.get(), latestAnimeRepositoryProvider.get(), animeRepositoryProvider.get(), contextProvider.get());
  }

  public static FavoritesRepository_Factory create(
      Provider<FavoritesDao> favoritesDaoProvider,
      Provider<WatchedRepository> watchedRepositoryProvider,
      Provider<WatchedEpisodeDao> watchedEpisodeDaoProvider,
      Provider<LatestAnimeRepository> latestAnimeRepositoryProvider,
      Provider<AnimeRepository> animeRepositoryProvider, Provider<Context> contextProvider) {
    return new FavoritesRepository_Factory(favoritesDaoProvider, watchedRepositoryProvider, watchedEpisodeDaoProvider, latestAnimeRepositoryProvider, animeRepositoryProvider, contextProvider);
  }

  /**
   * The argument order mirrors the FavoritesRepository constructor. Any change to that
   * constructor's parameters needs matching changes here and in get().
   */
  public static FavoritesRepository newInstance(FavoritesDao favoritesDao,
      WatchedRepository watchedRepository, WatchedEpisodeDao watchedEpisodeDao,
      LatestAnimeRepository latestAnimeRepository, AnimeRepository animeRepository,
      Context context) {
    return new FavoritesRepository(favoritesDao, watchedRepository, watchedEpisodeDao, latestAnimeRepository, animeRepository, context);
  }
}
