/*
 * Builds AnimeRepository objects for dependency injection. The constructor keeps a
 * NetworkDataSource provider; get() pulls one data source from it and passes it to newInstance,
 * which calls the AnimeRepository constructor, so each get() returns a new repository.
 */
package com.belvidor.akiyama.data.repositories;

import dagger.internal.Factory;

import com.belvidor.akiyama.data.network.NetworkDataSource;

import javax.inject.Provider;

public final class AnimeRepository_Factory implements Factory<AnimeRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  public AnimeRepository_Factory(Provider<NetworkDataSource> networkDataSourceProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  @Override
  public AnimeRepository get() {
    return newInstance(networkDataSourceProvider.get());
  }

  public static AnimeRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new AnimeRepository_Factory(networkDataSourceProvider);
  }

  /**
   * Static, so code that already holds a NetworkDataSource can build the repository without any
   * provider.
   */
  public static AnimeRepository newInstance(NetworkDataSource networkDataSource) {
    return new AnimeRepository(networkDataSource);
  }
}
