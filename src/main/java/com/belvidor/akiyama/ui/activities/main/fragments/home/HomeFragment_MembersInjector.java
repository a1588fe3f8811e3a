/*
 * Fills five dependencies into a HomeFragment: a SimpleCache, a DownloadsDao, a
 * FavoritesRepository, an EpisodesRepository and a NetworkDataSource. The constructor or create
 * stores one provider per dependency. injectMembers then asks each provider once and hands the
 * value to a matching static setter, which writes straight into the fragment's field. The static
 * setters can also be called one at a time to set a single field.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home;

import androidx.media3.datasource.cache.SimpleCache;

import com.belvidor.akiyama.data.network.NetworkDataSource;
import com.belvidor.akiyama.data.persistence.dao.DownloadsDao;
import com.belvidor.akiyama.data.repositories.EpisodesRepository;
import com.belvidor.akiyama.data.repositories.FavoritesRepository;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  /**
   * Supplies the cache that goes into the fragment's downloadCache field. Its setter carries the
   * downloadCache qualifier, which names the SimpleCache binding that is meant.
   */
  private final Provider<SimpleCache> downloadCacheProvider;

  private final Provider<DownloadsDao> downloadsDaoProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<EpisodesRepository> episodesRepositoryProvider;

  private final Provider<NetworkDataSource> networkDataSourceProvider;

  public HomeFragment_MembersInjector(Provider<SimpleCache> downloadCacheProvider,
      Provider<DownloadsDao> downloadsDaoProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<EpisodesRepository> episodesRepositoryProvider,
      Provider<NetworkDataSource> networkDataSourceProvider) {
    this.downloadCacheProvider = downloadCacheProvider;
    this.downloadsDaoProvider = downloadsDaoProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.episodesRepositoryProvider = episodesRepositoryProvider;
    this.networkDataSourceProvider = networkDataSourceProvider;
  }

  /**
   * Gives a new injector on each call, and no provider is resolved until injectMembers runs.
   */
  public static MembersInjector<HomeFragment> create(
      Provider<SimpleCache> downloadCacheProvider, Provider<DownloadsDao> downloadsDaoProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<EpisodesRepository> episodesRepositoryProvider,
      Provider<NetworkDataSource> networkDataSourceProvider) {
    return new HomeFragment_MembersInjector(downloadCacheProvider, downloadsDaoProvider, favoritesRepositoryProvider, episodesRepositoryProvider, networkDataSourceProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Fields are set in a fixed order, with the cache first and the network source last. If a
    // provider throws, the fields after it stay unset.
    injectDownloadCache(instance, downloadCacheProvider.get());
    injectDownloadsDao(instance, downloadsDaoProvider.get());
    injectFavoritesRepository(instance, favoritesRepositoryProvider.get());
    injectEpisodesRepository(instance, episodesRepositoryProvider.get());
    injectNetworkDataSource(instance, networkDataSourceProvider.get());
  }

  @Named("downloadCache")
  public static void injectDownloadCache(HomeFragment instance, SimpleCache downloadCache) {
    // The assignment writes the field directly, so HomeFragment must keep this field visible to
    // its own package, and the same holds for the other four setters.
    instance.downloadCache = downloadCache;
  }

  public static void injectDownloadsDao(HomeFragment instance, DownloadsDao downloadsDao) {
    instance.downloadsDao = downloadsDao;
  }

  public static void injectFavoritesRepository(HomeFragment instance,
      FavoritesRepository favoritesRepository) {
    instance.favoritesRepository = favoritesRepository;
  }

  public static void injectEpisodesRepository(HomeFragment instance,
      EpisodesRepository episodesRepository) {
    instance.episodesRepository = episodesRepository;
  }

  public static void injectNetworkDataSource(HomeFragment instance,
      NetworkDataSource networkDataSource) {
    instance.networkDataSource = networkDataSource;
  }
}
