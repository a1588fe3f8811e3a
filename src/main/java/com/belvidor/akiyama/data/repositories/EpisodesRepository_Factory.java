/*
 * Assembles an EpisodesRepository from a network data source, a watched-episode DAO and an Android
 * Context. The constructor only stores their providers, and nothing is read from them until get()
 * runs. get() fetches one value from each provider and passes them through newInstance to the
 * repository constructor, so each call yields a new repository.
 */
package com.belvidor.akiyama.data.repositories;

import dagger.internal.Factory;

import android.content.Context;

import com.belvidor.akiyama.data.network.NetworkDataSource;
import com.belvidor.akiyama.data.persistence.dao.WatchedEpisodeDao;

import javax.inject.Provider;

public final class EpisodesRepository_Factory implements Factory<EpisodesRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<WatchedEpisodeDao> watchedEpisodeDaoProvider;

  private final Provider<Context> contextProvider;

  public EpisodesRepository_Factory(Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<WatchedEpisodeDao> watchedEpisodeDaoProvider, Provider<Context> contextProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.watchedEpisodeDaoProvider = watchedEpisodeDaoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EpisodesRepository get() {
    // A null provider given to the constructor is not caught there; it fails here with a
    // NullPointerException.
    return newInstance(networkDataSourceProvider.get(), watchedEpisodeDaoProvider.get(), contextProvider.get());
  }

  /**
   * Does the same as the constructor, as a static entry point for code that wires factories
   * together.
   */
  public static EpisodesRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<WatchedEpisodeDao> watchedEpisodeDaoProvider, Provider<Context> contextProvider) {
    return new EpisodesRepository_Factory(networkDataSourceProvider, watchedEpisodeDaoProvider, contextProvider);
  }

  public static EpisodesRepository newInstance(NetworkDataSource networkDataSource,
      WatchedEpisodeDao watchedEpisodeDao, Context context) {
    return new EpisodesRepository(networkDataSource, watchedEpisodeDao, context);
  }
}
