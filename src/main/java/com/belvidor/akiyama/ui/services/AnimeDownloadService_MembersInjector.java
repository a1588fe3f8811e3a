/*
 * Sets the downloadsDao field of an AnimeDownloadService from a stored provider. injectMembers
 * asks the provider for a value on every call and passes it to the static setter.
 */
package com.belvidor.akiyama.ui.services;

import com.belvidor.akiyama.data.persistence.dao.DownloadsDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnimeDownloadService_MembersInjector implements MembersInjector<AnimeDownloadService> {
  private final Provider<DownloadsDao> downloadsDaoProvider;

  public AnimeDownloadService_MembersInjector(Provider<DownloadsDao> downloadsDaoProvider) {
    this.downloadsDaoProvider = downloadsDaoProvider;
  }

  /**
   * Does the same as the constructor, but hands back the injector typed as MembersInjector.
   */
  public static MembersInjector<AnimeDownloadService> create(
      Provider<DownloadsDao> downloadsDaoProvider) {
    return new AnimeDownloadService_MembersInjector(downloadsDaoProvider);
  }

  @Override
  public void injectMembers(AnimeDownloadService instance) {
    injectDownloadsDao(instance, downloadsDaoProvider.get());
  }

  /**
   * Static, so a caller that already holds a DAO can set it without building an injector. The
   * value is written as given, including null.
   */
  public static void injectDownloadsDao(AnimeDownloadService instance, DownloadsDao downloadsDao) {
    instance.downloadsDao = downloadsDao;
  }
}
