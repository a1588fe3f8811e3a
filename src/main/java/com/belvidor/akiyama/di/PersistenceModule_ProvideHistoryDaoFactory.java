/*
 * Turns a Database provider into a source of HistoryDao objects. Each get() call asks the provider
 * for a Database and lets PersistenceModule.INSTANCE build the DAO from it, and create() just
 * calls the constructor.
 */
package com.belvidor.akiyama.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.belvidor.akiyama.data.persistence.Database;
import com.belvidor.akiyama.data.persistence.dao.HistoryDao;

import javax.inject.Provider;

public final class PersistenceModule_ProvideHistoryDaoFactory implements Factory<HistoryDao> {
  private final Provider<Database> dbProvider;

  public PersistenceModule_ProvideHistoryDaoFactory(Provider<Database> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public HistoryDao get() {
    return provideHistoryDao(dbProvider.get());
  }

  public static PersistenceModule_ProvideHistoryDaoFactory create(Provider<Database> dbProvider) {
    return new PersistenceModule_ProvideHistoryDaoFactory(dbProvider);
  }

  public static HistoryDao provideHistoryDao(Database db) {
    HistoryDao dao = PersistenceModule.INSTANCE.provideHistoryDao(db);
    // A null DAO from the module fails here with an exception rather than being returned.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
