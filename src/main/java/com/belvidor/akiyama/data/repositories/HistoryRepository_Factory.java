/*
 * Produces HistoryRepository objects backed by a HistoryDao. get() takes a DAO from the stored
 * provider and passes it to newInstance, which calls the repository constructor and returns a new
 * repository each call.
 */
package com.belvidor.akiyama.data.repositories;

import dagger.internal.Factory;

import com.belvidor.akiyama.data.persistence.dao.HistoryDao;

import javax.inject.Provider;

public final class HistoryRepository_Factory implements Factory<HistoryRepository> {
  private final Provider<HistoryDao> historyDaoProvider;

  public HistoryRepository_Factory(Provider<HistoryDao> historyDaoProvider) {
    this.historyDaoProvider = historyDaoProvider;
  }

  @Override
  public HistoryRepository get() {
    return newInstance(historyDaoProvider.get());
  }

  public static HistoryRepository_Factory create(Provider<HistoryDao> historyDaoProvider) {
    return new HistoryRepository_Factory(historyDaoProvider);
  }

  /**
   * Usable without a provider when a HistoryDao is already at hand.
   */
  public static HistoryRepository newInstance(HistoryDao historyDao) {
    return new HistoryRepository(historyDao);
  }
}
