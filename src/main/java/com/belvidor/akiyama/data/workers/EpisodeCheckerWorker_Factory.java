/*
 * Builds EpisodeCheckerWorker instances by joining two per-call arguments, context and worker
 * parameters, with three dependencies taken from providers: the network data source, the
 * notification DAO and the favorites DAO. get reads all three providers on every call and passes
 * everything to newInstance, which just calls the constructor. create is the static entry used to
 * wire the factory.
 */
package com.belvidor.akiyama.data.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.belvidor.akiyama.data.network.NetworkDataSource;
import com.belvidor.akiyama.data.persistence.dao.FavoritesDao;
import com.belvidor.akiyama.data.persistence.dao.NotificationDao;

import javax.inject.Provider;

public final class EpisodeCheckerWorker_Factory {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<NotificationDao> notificationDaoProvider;

  private final Provider<FavoritesDao> favoritesDaoProvider;

  public EpisodeCheckerWorker_Factory(Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<NotificationDao> notificationDaoProvider,
      Provider<FavoritesDao> favoritesDaoProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.notificationDaoProvider = notificationDaoProvider;
    this.favoritesDaoProvider = favoritesDaoProvider;
  }

  public EpisodeCheckerWorker get(Context context, WorkerParameters workerParams) {
    // Providers are read in constructor order; changing the worker constructor's parameters means
    // updating this call and newInstance together.
    return newInstance(context, workerParams, networkDataSourceProvider.get(), notificationDaoProvider.get(), favoritesDaoProvider.get());
  }

  public static EpisodeCheckerWorker_Factory create(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<NotificationDao> notificationDaoProvider,
      Provider<FavoritesDao> favoritesDaoProvider) {
    return new EpisodeCheckerWorker_Factory(networkDataSourceProvider, notificationDaoProvider, favoritesDaoProvider);
  }

  /**
   * Static so callers holding ready dependencies can build a worker without providers.
   */
  public static EpisodeCheckerWorker newInstance(Context context,
      WorkerParameters workerParams, NetworkDataSource networkDataSource,
      NotificationDao notificationDao, FavoritesDao favoritesDao) {
    return new EpisodeCheckerWorker(context, workerParams, networkDataSource, notificationDao, favoritesDao);
  }
}
