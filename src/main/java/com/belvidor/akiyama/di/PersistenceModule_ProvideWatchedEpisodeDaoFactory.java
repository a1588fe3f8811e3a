/*
 * Provides a WatchedEpisodeDao. The Database provider stored by the constructor or by create() is
 * consulted on each get(), and the resulting Database is passed to PersistenceModule.INSTANCE,
 * which builds the DAO.
 */
package com.belvidor.akiyama.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.belvidor.akiyama.data.persistence.Database;
import com.belvidor.akiyama.data.persistence.dao.WatchedEpisodeDao;

import javax.inject.Provider;

public final class PersistenceModule_ProvideWatchedEpisodeDaoFactory implements Factory<WatchedEpisodeDao> {
  private final Provider<Database> dbProvider;

  public PersistenceModule_ProvideWatchedEpisodeDaoFactory(Provider<Database> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public WatchedEpisodeDao get() {
    return provideWatchedEpisodeDao(dbProvider.get());
  }

  public static PersistenceModule_ProvideWatchedEpisodeDaoFactory create(
      Provider<Database> dbProvider) {
    return new PersistenceModule_ProvideWatchedEpisodeDaoFactory(dbProvider);
  }

  public static WatchedEpisodeDao provideWatchedEpisodeDao(Database db) {
    WatchedEpisodeDao dao = PersistenceModule.INSTANCE.provideWatchedEpisodeDao(db);
    // A null from the module method raises an exception here rather than reaching the caller of
    // get().
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
