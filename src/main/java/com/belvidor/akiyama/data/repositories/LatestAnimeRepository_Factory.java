/*
 * Builds LatestAnimeRepository objects from two network sources (NetworkDataSource and
 * MangaEng3DataSource), an AnimeRepository and the Application. The constructor only records the
 * four providers. get() resolves each one once, in constructor order, and hands the values to
 * newInstance, which runs the repository constructor and returns a new instance. Because
 * AnimeRepository comes through a provider, it is not built until get() is called.
 */
package com.belvidor.akiyama.data.repositories;

import dagger.internal.Factory;

import android.app.Application;

import com.belvidor.akiyama.data.network.MangaEng3DataSource;
import com.belvidor.akiyama.data.network.NetworkDataSource;

import javax.inject.Provider;

public final class LatestAnimeRepository_Factory implements Factory<LatestAnimeRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<MangaEng3DataSource> mangaEng3DataSourceProvider;

  private final Provider<AnimeRepository> animeRepositoryProvider;

  /**
   * Typed as Application rather than Context, so only an Application instance can be supplied.
   */
  private final Provider<Application> appProvider;

  public LatestAnimeRepository_Factory(Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<MangaEng3DataSource> mangaEng3DataSourceProvider,
      Provider<AnimeRepository> animeRepositoryProvider, Provider<Application> appProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.mangaEng3DataSourceProvider = mangaEng3DataSourceProvider;
    this.animeRepositoryProvider = animeRepositoryProvider;
    this.appProvider = appProvider;
  }

  @Override
  public LatestAnimeRepository get() {
    return newInstance(networkDataSourceProvider.get(), mangaEng3DataSourceProvider.get(), animeRepositoryProvider.get(), appProvider.get());
  }

  public static LatestAnimeRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<MangaEng3DataSource> mangaEng3DataSourceProvider,
      Provider<AnimeRepository> animeRepositoryProvider, Provider<Application> appProvider) {
    return new LatestAnimeRepository_Factory(networkDataSourceProvider, mangaEng3DataSourceProvider, animeRepositoryProvider, appProvider);
  }

  /**
   * The parameter order must track the LatestAnimeRepository constructor, since get() passes the
   * provider results in that order.
   */
  public static LatestAnimeRepository newInstance(NetworkDataSource networkDataSource,
      MangaEng3DataSource mangaEng3DataSource, AnimeRepository animeRepository,
      Application app) {
    return new LatestAnimeRepository(networkDataSource, mangaEng3DataSource, animeRepository, app);
  }
}
