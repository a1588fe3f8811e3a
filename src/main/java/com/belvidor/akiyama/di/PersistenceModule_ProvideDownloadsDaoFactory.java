/*
 * Supplies the DownloadsDao by reading a Database from its provider and asking
 * PersistenceModule.provideDownloadsDao for the DAO, failing fast on null.
 */
package com.belvidor.akiyama.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.belvidor.akiyama.data.persistence.Database;
import com.belvidor.akiyama.data.persistence.dao.DownloadsDao;

import javax.inject.Provider;

public final class PersistenceModule_ProvideDownloadsDaoFactory implements Factory<DownloadsDao> {
  private final Provider<Database> dbProvider;

  public PersistenceModule_ProvideDownloadsDaoFactory(Provider<Database> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DownloadsDao get() {
    // Each get asks the database provider again; whether that yields one shared database depends
    // on its scope.
    return provideDownloadsDao(dbProvider.get());
  }

  public static PersistenceModule_ProvideDownloadsDaoFactory create(
      Provider<Database> dbProvider) {
    return new PersistenceModule_ProvideDownloadsDaoFactory(dbProvider);
  }

  public static DownloadsDao provideDownloadsDao(Database db) {
    DownloadsDao dao = PersistenceModule.INSTANCE.provideDownloadsDao(db);
    // A null DAO from the module becomes a NullPointerException here.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
