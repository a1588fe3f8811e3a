/*
 * Fills the two DAO fields of a FirebaseNotificationService. injectMembers pulls one favorites DAO
 * and one notification DAO from their providers and hands each to a static setter that writes the
 * field directly, so those fields must stay visible within this package. The static setters can
 * also be called alone with ready instances. Each injectMembers call asks both providers again, so
 * whether a service gets a shared or a fresh DAO depends on each provider's scope.
 */
package com.belvidor.akiyama.data.services;

import dagger.MembersInjector;

import com.belvidor.akiyama.data.persistence.dao.FavoritesDao;
import com.belvidor.akiyama.data.persistence.dao.NotificationDao;

import javax.inject.Provider;

public final class FirebaseNotificationService_MembersInjector implements MembersInjector<FirebaseNotificationService> {
  private final Provider<FavoritesDao> favoritesDaoProvider;

  private final Provider<NotificationDao> notificationDaoProvider;

  public FirebaseNotificationService_MembersInjector(
      Provider<FavoritesDao> favoritesDaoProvider,
      Provider<NotificationDao> notificationDaoProvider) {
    this.favoritesDaoProvider = favoritesDaoProvider;
    this.notificationDaoProvider = notificationDaoProvider;
  }

  public static MembersInjector<FirebaseNotificationService> create(
      Provider<FavoritesDao> favoritesDaoProvider,
      Provider<NotificationDao> notificationDaoProvider) {
    return new FirebaseNotificationService_MembersInjector(favoritesDaoProvider, notificationDaoProvider);
  }

  @Override
  public void injectMembers(FirebaseNotificationService firebaseNotificationService) {
    // Neither setter reads the other field, so the order of these two steps carries no dependency.
    injectFavoritesDao(firebaseNotificationService, favoritesDaoProvider.get());
    injectNotificationDao(firebaseNotificationService, notificationDaoProvider.get());
  }

  public static void injectFavoritesDao(FirebaseNotificationService instance,
      FavoritesDao favoritesDao) {
    instance.favoritesDao = favoritesDao;
  }

  public static void injectNotificationDao(FirebaseNotificationService instance,
      NotificationDao notificationDao) {
    instance.notificationDao = notificationDao;
  }
}
