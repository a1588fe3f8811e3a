package com.belvidor.akiyama.di;

import cachedb.DownloadDatabase;

import cachestore.DownloadCache;

import provision.ProvisionChecks;
import provision.ProvisionFactory;

import android.content.Context;

import javax.inject.Provider;

/**
 * Shares the DownloadCache type with DownloadModule_ProvideDownloadCacheFactory but calls
 * provideStreamingCache, so the two caches are told apart by factory, not by type.
 */
public final class DownloadModule_ProvideStreamingCacheFactory implements ProvisionFactory<DownloadCache> {
  private final Provider<Context> contextProvider;

  private final Provider<DownloadDatabase> databaseProvider;

  public DownloadModule_ProvideStreamingCacheFactory(Provider<Context> contextProvider,
      Provider<DownloadDatabase> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DownloadCache get() {
    // Context and database are resolved anew on each get(); this class keeps no instance.
    return provideStreamingCache(contextProvider.get(), databaseProvider.get());
  }

  public static DownloadModule_ProvideStreamingCacheFactory create(
      Provider<Context> contextProvider, Provider<DownloadDatabase> databaseProvider) {
    return new DownloadModule_ProvideStreamingCacheFactory(contextProvider, databaseProvider);
  }

  public static DownloadCache provideStreamingCache(Context context, DownloadDatabase database) {
    DownloadCache cache = DownloadModule.INSTANCE.provideStreamingCache(context, database);
    ProvisionChecks.checkProvided(cache);
    return cache;
  }
}
