package com.belvidor.akiyama.di;

import android.content.Context;

import androidx.media3.database.DatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadModule_ProvideDatabaseProviderFactory implements Factory<DatabaseProvider> {
  private final Provider<Context> contextProvider;

  public DownloadModule_ProvideDatabaseProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseProvider get() {
    return provideDatabaseProvider(contextProvider.get());
  }

  public static DownloadModule_ProvideDatabaseProviderFactory create(
      Provider<Context> contextProvider) {
    return new DownloadModule_ProvideDatabaseProviderFactory(contextProvider);
  }

  public static DatabaseProvider provideDatabaseProvider(Context context) {
    DatabaseProvider database = DownloadModule.INSTANCE.provideDatabaseProvider(context);
    Preconditions.checkNotNullFromProvides(database);
    return database;
  }
}
