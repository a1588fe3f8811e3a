/*
 * Supplies the Database by handing the AkiyamaApplication to PersistenceModule.provideDatabase and
 * rejecting null. The downloads and favorites DAO factories read their Database from a provider of
 * this type.
 */
package com.belvidor.akiyama.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.belvidor.akiyama.AkiyamaApplication;
import com.belvidor.akiyama.data.persistence.Database;

import javax.inject.Provider;

public final class PersistenceModule_ProvideDatabaseFactory implements Factory<Database> {
  private final Provider<AkiyamaApplication> appProvider;

  public PersistenceModule_ProvideDatabaseFactory(Provider<AkiyamaApplication> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public Database get() {
    // Asks the application provider each time and goes through the static method, which holds the
    // null check.
    return provideDatabase(appProvider.get());
  }

  public static PersistenceModule_ProvideDatabaseFactory create(
      Provider<AkiyamaApplication> appProvider) {
    return new PersistenceModule_ProvideDatabaseFactory(appProvider);
  }

  public static Database provideDatabase(AkiyamaApplication app) {
    Database database = PersistenceModule.INSTANCE.provideDatabase(app);
    Preconditions.checkNotNullFromProvides(database);
    return database;
  }
}
