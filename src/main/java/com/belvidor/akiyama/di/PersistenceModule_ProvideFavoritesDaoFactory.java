/*
 * Supplies the FavoritesDao by reading a Database from its provider and asking
 * PersistenceModule.provideFavoritesDao for the DAO, failing fast on null.
 * FirebaseNotificationService_MembersInjector and EpisodeCheckerWorker_Factory both take
 * FavoritesDao providers.
 */
package com.belvidor.akiyama.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.belvidor.akiyama.data.persistence.Database;
import com.belvidor.akiyama.data.persistence.dao.FavoritesDao;

import javax.inject.Provider;

public final class PersistenceModule_ProvideFavoritesDaoFactory implements Factory<FavoritesDao> {
  private final Provider<Database> dbProvider;

  public PersistenceModule_ProvideFavoritesDaoFactory(Provider<Database> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public FavoritesDao get() {
    // Each get asks the database provider again; sharing one database depends on its scope.
    return provideFavoritesDao(dbProvider.get());
  }

  public static PersistenceModule_ProvideFavoritesDaoFactory create(Provider<Database> dbProvider) {
    return new PersistenceModule_ProvideFavoritesDaoFactory(dbProvider);
  }

  public static FavoritesDao provideFavoritesDao(Database db) {
    FavoritesDao dao = PersistenceModule.INSTANCE.provideFavoritesDao(db);
    // A null DAO from the module becomes a NullPointerException here.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
