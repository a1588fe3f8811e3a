/*
 * Creates FillerRepository objects from a network data source and a FillerDao. Both are obtained
 * lazily from providers that the constructor stores. get() fetches one of each and passes them to
 * newInstance, which invokes the FillerRepository constructor, so every call produces a separate
 * repository.
 */
package com.belvidor.akiyama.data.repositories;

import dagger.internal.Factory;

import com.belvidor.akiyama.data.network.NetworkDataSource;
import com.belvidor.akiyama.data.persistence.dao.FillerDao;

import javax.inject.Provider;

public final class FillerRepository_Factory implements Factory<FillerRepository> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<FillerDao> fillerDaoProvider;

  public FillerRepository_Factory(Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<FillerDao> fillerDaoProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.fillerDaoProvider = fillerDaoProvider;
  }

  @Override
  public FillerRepository get() {
    // Both providers are asked again on each call. If either provider throws, no repository is
    // built and the exception reaches the caller.
    return newInstance(networkDataSourceProvider.get(), fillerDaoProvider.get());
  }

  public static FillerRepository_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<FillerDao> fillerDaoProvider) {
    return new FillerRepository_Factory(networkDataSourceProvider, fillerDaoProvider);
  }

  public static FillerRepository newInstance(NetworkDataSource networkDataSource,
      FillerDao fillerDao) {
    return new FillerRepository(networkDataSource, fillerDao);
  }
}
