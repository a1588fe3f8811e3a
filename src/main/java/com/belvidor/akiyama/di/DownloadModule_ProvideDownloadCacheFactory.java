/*
 * Supplies the download SimpleCache by reading a context and a media3 DatabaseProvider from their
 * providers, passing them to DownloadModule.provideDownloadCache and failing on a null result. get
 * calls the module on every call, so whether callers share one cache is up to the module or the
 * scope of this binding.
 */
package com.belvidor.akiyama.di;

import androidx.media3.database.DatabaseProvider;

import androidx.media3.datasource.cache.SimpleCache;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

/**
 * Shares the SimpleCache type with DownloadModule_ProvideStreamingCacheFactory but calls
 * provideDownloadCache, so the two caches are told apart by factory, not by type.
 */
public final class DownloadModule_ProvideDownloadCacheFactory implements Factory<SimpleCache> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseProvider> databaseProvider;

  public DownloadModule_ProvideDownloadCacheFactory(Provider<Context> contextProvider,
      Provider<DatabaseProvider> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SimpleCache get() {
    // Context is read before the database, matching the module method's parameter order.
    return provideDownloadCache(contextProvider.get(), databaseProvider.get());
  }

  public static DownloadModule_ProvideDownloadCacheFactory create(
      Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProvider) {
    return new DownloadModule_ProvideDownloadCacheFactory(contextProvider, databaseProvider);
  }

  /**
   * Static so callers with ready arguments can build the cache without providers, with the same
   * null check.
   */
  public static SimpleCache provideDownloadCache(Context context, DatabaseProvider database) {
    SimpleCache cache = DownloadModule.INSTANCE.provideDownloadCache(context, database);
    // A null cache from the module becomes a NullPointerException here instead of a later failure
    // in a consumer.
    Preconditions.checkNotNullFromProvides(cache);
    return cache;
  }
}
