/*
 * Builds a DownloadManager on demand by pulling a Context, a DatabaseProvider, a SimpleCache and
 * an HttpDataSource.Factory from four providers and passing them to
 * DownloadModule.INSTANCE.provideDownloadManager. Callers can get an instance through create and
 * call get, or call the static provideDownloadManager directly when they already hold the four
 * objects. Both routes end in the same null check.
 */
package com.belvidor.akiyama.di;

import android.content.Context;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.offline.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadModule_ProvideDownloadManagerFactory implements Factory<DownloadManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseProvider> databaseProvider;

  private final Provider<SimpleCache> cacheProvider;

  private final Provider<HttpDataSource.Factory> httpDataSourceFactoryProvider;

  public DownloadModule_ProvideDownloadManagerFactory(Provider<Context> contextProvider,
      Provider<DatabaseProvider> databaseProvider, Provider<SimpleCache> cacheProvider,
      Provider<HttpDataSource.Factory> httpDataSourceFactoryProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.cacheProvider = cacheProvider;
    this.httpDataSourceFactoryProvider = httpDataSourceFactoryProvider;
  }

  @Override
  public DownloadManager get() {
    // Every call resolves all four providers again and asks the module again, because nothing is
    // cached in this factory.
    return provideDownloadManager(contextProvider.get(), databaseProvider.get(), cacheProvider.get(), httpDataSourceFactoryProvider.get());
  }

  /**
   * Only stores the providers, and none of them is called until get runs.
   */
  public static DownloadModule_ProvideDownloadManagerFactory create(
      Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProvider,
      Provider<SimpleCache> cacheProvider,
      Provider<HttpDataSource.Factory> httpDataSourceFactoryProvider) {
    return new DownloadModule_ProvideDownloadManagerFactory(contextProvider, databaseProvider, cacheProvider, httpDataSourceFactoryProvider);
  }

  public static DownloadManager provideDownloadManager(Context context,
      DatabaseProvider databaseProvider, SimpleCache cache,
      HttpDataSource.Factory httpDataSourceFactory) {
    // checkNotNullFromProvides throws if the module returns null, so this method never hands back
    // null.
    return Preconditions.checkNotNullFromProvides(DownloadModule.INSTANCE.provideDownloadManager(context, databaseProvider, cache, httpDataSourceFactory));
  }
}
