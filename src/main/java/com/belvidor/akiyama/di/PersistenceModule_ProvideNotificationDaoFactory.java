/*
 * Lets callers obtain a NotificationDao lazily. The constructor only keeps the Database provider,
 * and every get() resolves a Database and routes it through the static provideNotificationDao,
 * which calls PersistenceModule.INSTANCE.
 */
package com.belvidor.akiyama.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.belvidor.akiyama.data.persistence.Database;
import com.belvidor.akiyama.data.persistence.dao.NotificationDao;

import javax.inject.Provider;

public final class PersistenceModule_ProvideNotificationDaoFactory implements Factory<NotificationDao> {
  private final Provider<Database> dbProvider;

  public PersistenceModule_ProvideNotificationDaoFactory(Provider<Database> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public NotificationDao get() {
    return provideNotificationDao(dbProvider.get());
  }

  public static PersistenceModule_ProvideNotificationDaoFactory create(
      Provider<Database> dbProvider) {
    return new PersistenceModule_ProvideNotificationDaoFactory(dbProvider);
  }

  public static NotificationDao provideNotificationDao(Database db) {
    NotificationDao dao = PersistenceModule.INSTANCE.provideNotificationDao(db);
    // Rejects a null return with an exception, so the DAO that reaches any caller is non-null.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
