/*
 * Fills eight dependencies into a PlayerActivity: two SimpleCache instances, the watched,
 * episodes, favorites and filler repositories, a NetworkDataSource and a DownloadsDao. Providers
 * are stored at construction. injectMembers asks each one once, in field order, and passes the
 * result to a static setter that assigns the activity's field directly. Each setter can also be
 * used alone to set one field.
 */
package com.belvidor.akiyama.ui.activities.player;

import androidx.media3.datasource.cache.SimpleCache;

import com.belvidor.akiyama.data.network.NetworkDataSource;
import com.belvidor.akiyama.data.persistence.dao.DownloadsDao;
import com.belvidor.akiyama.data.repositories.EpisodesRepository;
import com.belvidor.akiyama.data.repositories.FavoritesRepository;
import com.belvidor.akiyama.data.repositories.FillerRepository;
import com.belvidor.akiyama.data.repositories.WatchedRepository;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  /**
   * This field and streamingCacheProvider both have type Provider<SimpleCache>, so the compiler
   * cannot catch them being passed in swapped order to the constructor or create. The first
   * SimpleCache argument always feeds downloadCache and the second always feeds streamingCache.
   */
  private final Provider<SimpleCache> downloadCacheProvider;

  /**
   * Feeds streamingCache. The note on the download cache provider about argument order applies
   * here too.
   */
  private final Provider<SimpleCache> streamingCacheProvider;

  private final Provider<WatchedRepository> watchedRepositoryProvider;

  private final Provider<EpisodesRepository> episodesRepositoryProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<FillerRepository> fillerRepositoryProvider;

  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<DownloadsDao> downloadsDaoProvider;

  public PlayerActivity_MembersInjector(Provider<SimpleCache> downloadCacheProvider,
      Provider<SimpleCache> streamingCacheProvider,
      Provider<WatchedRepository> watchedRepositoryProvider,
      Provider<EpisodesRepository> episodesRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<FillerRepository> fillerRepositoryProvider,
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<DownloadsDao> downloadsDaoProvider) {
    this.downloadCacheProvider = downloadCacheProvider;
    this.streamingCacheProvider = streamingCacheProvider;
    this.watchedRepositoryProvider = watchedRepositoryProvider;
    this.episodesRepositoryProvider = episodesRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.fillerRepositoryProvider = fillerRepositoryProvider;
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.downloadsDaoProvider = downloadsDaoProvider;
  }

  /**
   * Takes the same eight providers in the same order as the constructor, and resolves none of them
   * until injectMembers runs.
   */
  public static MembersInjector<PlayerActivity> create(
      Provider<SimpleCache> downloadCacheProvider, Provider<SimpleCache> streamingCacheProvider,
      Provider<WatchedRepository> watchedRepositoryProvider,
      Provider<EpisodesRepository> episodesRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<FillerRepository> fillerRepositoryProvider,
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<DownloadsDao> downloadsDaoProvider) {
    return new PlayerActivity_MembersInjector(downloadCacheProvider, streamingCacheProvider, watchedRepositoryProvider, episodesRepositoryProvider, favoritesRepositoryProvider, fillerRepositoryProvider, networkDataSourceProvider, downloadsDaoProvider);
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    // The order runs from the two caches through the repositories to the DAO. An exception from
    // any provider stops the run and leaves the later fields unset.
    injectDownloadCache(instance, downloadCacheProvider.get());
    injectStreamingCache(instance, streamingCacheProvider.get());
    injectWatchedRepository(instance, watchedRepositoryProvider.get());
    injectEpisodesRepository(instance, episodesRepositoryProvider.get());
    injectFavoritesRepository(instance, favoritesRepositoryProvider.get());
    injectFillerRepository(instance, fillerRepositoryProvider.get());
    injectNetworkDataSource(instance, networkDataSourceProvider.get());
    injectDownloadsDao(instance, downloadsDaoProvider.get());
  }

  /**
   * The downloadCache qualifier here and the streamingCache qualifier below name which SimpleCache
   * binding each setter takes, since the two types are the same.
   */
  @Named("downloadCache")
  public static void injectDownloadCache(PlayerActivity instance, SimpleCache downloadCache) {
    // Direct assignment means PlayerActivity's fields must be visible within this package, and
    // each setter here relies on that.
    instance.downloadCache = downloadCache;
  }

  @Named("streamingCache")
  public static void injectStreamingCache(PlayerActivity instance, SimpleCache streamingCache) {
    instance.streamingCache = streamingCache;
  }

  public static void injectWatchedRepository(PlayerActivity instance,
      WatchedRepository watchedRepository) {
    instance.watchedRepository = watchedRepository;
  }

  public static void injectEpisodesRepository(PlayerActivity instance,
      EpisodesRepository episodesRepository) {
    instance.episodesRepository = episodesRepository;
  }

  public static void injectFavoritesRepository(PlayerActivity instance,
      FavoritesRepository favoritesRepository) {
    instance.favoritesRepository = favoritesRepository;
  }

  public static void injectFillerRepository(PlayerActivity instance,
      FillerRepository fillerRepository) {
    instance.fillerRepository = fillerRepository;
  }

  public static void injectNetworkDataSource(PlayerActivity instance,
      NetworkDataSource networkDataSource) {
    instance.networkDataSource = networkDataSource;
  }

  /**
   * This setter runs last during injectMembers, so the DAO is the final field filled when
   * injection completes normally.
   */
  public static void injectDownloadsDao(PlayerActivity instance, DownloadsDao downloadsDao) {
    instance.downloadsDao = downloadsDao;
  }
}
