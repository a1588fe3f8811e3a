package com.belvidor.akiyama.di;

import cachedb.DownloadDatabase;

import cachestore.DownloadCache;

import provision.ProvisionChecks;
import provision.ProvisionFactory;

import android.content.Context;

import javax.inject.Provider;

/**
 * Shares the DownloadCache type with DownloadModule_ProvideStreamingCacheFactory but calls
 * provideDownloadCache, so the two caches are told apart by factory, not by type.
 */
public final class DownloadModule_ProvideDownloadCacheFactory implements ProvisionFactory<DownloadCache> {
  private final Provider<Context> contextProvider;

  private final Provider<DownloadDatabase> databaseProvider;

  public DownloadModule_ProvideDownloadCacheFactory(Provider<Context> contextProvider,
      Provider<DownloadDatabase> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DownloadCache get() {
    // Context and database are resolved anew on each get(); this class keeps no instance.
    return provideDownloadCache(contextProvider.get(), databaseProvider.get());
  }

  public static DownloadModule_ProvideDownloadCacheFactory create(
      Provider<Context> contextProvider, Provider<DownloadDatabase> databaseProvider) {
    return new DownloadModule_ProvideDownloadCacheFactory(contextProvider, databaseProvider);
  }

  public static DownloadCache provideDownloadCache(Context context, DownloadDatabase database) {
    DownloadCache cache = DownloadModule.INSTANCE.provideDownloadCache(context, database);
    ProvisionChecks.checkProvided(cache);
    return cache;
  }
}
