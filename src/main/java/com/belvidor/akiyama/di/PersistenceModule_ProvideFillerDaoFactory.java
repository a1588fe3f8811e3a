/*
 * Supplies a FillerDao on request: get() fetches the Database from the stored provider and passes
 * it to provideFillerDao, which delegates to the PersistenceModule singleton. Neither the
 * constructor nor create() fetches anything.
 */
package com.belvidor.akiyama.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.belvidor.akiyama.data.persistence.Database;
import com.belvidor.akiyama.data.persistence.dao.FillerDao;

import javax.inject.Provider;

public final class PersistenceModule_ProvideFillerDaoFactory implements Factory<FillerDao> {
  private final Provider<Database> dbProvider;

  public PersistenceModule_ProvideFillerDaoFactory(Provider<Database> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public FillerDao get() {
    return provideFillerDao(dbProvider.get());
  }

  public static PersistenceModule_ProvideFillerDaoFactory create(Provider<Database> dbProvider) {
    return new PersistenceModule_ProvideFillerDaoFactory(dbProvider);
  }

  public static FillerDao provideFillerDao(Database db) {
    FillerDao dao = PersistenceModule.INSTANCE.provideFillerDao(db);
    // Throws if the module returned null, so get() never hands out a null DAO.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
