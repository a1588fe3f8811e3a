/*
 * Supplies the streaming SimpleCache by reading a context and a media3 DatabaseProvider from their
 * providers, passing them to DownloadModule.provideStreamingCache and failing on a null result.
 * Every get goes back to the module, so whether one cache is shared depends on the module or on
 * how this binding is scoped.
 */
package com.belvidor.akiyama.di;

import androidx.media3.database.DatabaseProvider;

import androidx.media3.datasource.cache.SimpleCache;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

/**
 * Shares the SimpleCache type with DownloadModule_ProvideDownloadCacheFactory but calls
 * provideStreamingCache, so the two caches are told apart by factory, not by type.
 */
public final class DownloadModule_ProvideStreamingCacheFactory implements Factory<SimpleCache> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseProvider> databaseProvider;

  public DownloadModule_ProvideStreamingCacheFactory(Provider<Context> contextProvider,
      Provider<DatabaseProvider> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SimpleCache get() {
    // Both providers are read on each get, context first, as the module method expects.
    return provideStreamingCache(contextProvider.get(), databaseProvider.get());
  }

  public static DownloadModule_ProvideStreamingCacheFactory create(
      Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProvider) {
    return new DownloadModule_ProvideStreamingCacheFactory(contextProvider, databaseProvider);
  }

  /**
   * Static so callers with ready arguments can build the cache directly and still get the null
   * check.
   */
  public static SimpleCache provideStreamingCache(Context context, DatabaseProvider database) {
    SimpleCache cache = DownloadModule.INSTANCE.provideStreamingCache(context, database);
    // A null cache from the module becomes a NullPointerException here instead of a later failure
    // in a consumer.
    Preconditions.checkNotNullFromProvides(cache);
    return cache;
  }
}
