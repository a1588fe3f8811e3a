/*
 * Supplies the ViewModels of one view-model scope. The constructor creates fifteen
 * SwitchingProvider objects, each fixed to an id from 0 to 14, and getHiltViewModelMap exposes
 * them keyed by each ViewModel's fully qualified class name. When a provider's get is called, it
 * switches on its id and constructs a new ViewModel, drawing dependencies from the shared
 * ApplicationComponentImpl; the Context or Application comes from that component's
 * ApplicationContextModule. The assisted map stays empty, so every ViewModel here is reached
 * through the plain provider map.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;

import com.belvidor.akiyama.data.network.VideoDataSource;
import com.belvidor.akiyama.data.repositories.VideoRepository;
import com.belvidor.akiyama.ui.activities.detail.DetailViewModel;
import com.belvidor.akiyama.ui.activities.downloads.DownloadsViewModel;
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesViewModel;
import com.belvidor.akiyama.ui.activities.filterFavorites.FilterFavoritesViewModel;
import com.belvidor.akiyama.ui.activities.history.HistoryViewModel;
import com.belvidor.akiyama.ui.activities.main.MainActivityViewModel;
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesViewModel;
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeViewModel;
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreViewModel;
import com.belvidor.akiyama.ui.activities.main.fragments.search.SearchViewModel;
import com.belvidor.akiyama.ui.activities.manga.MangaReaderViewModel;
import com.belvidor.akiyama.ui.activities.seacrhAnime.SearchAnimeViewModel;
import com.belvidor.akiyama.ui.activities.watch.WatchActivityViewModel;
import com.belvidor.akiyama.ui.fragments.downloadDialog.DownloadDialogViewModel;
import com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionViewModel;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import java.util.Map;

import javax.inject.Provider;

public final class HiltViewModelComponentImpl extends ViewModelComponentBase {
  /**
   * Shared application-wide component; every provider created here holds this same object, so all
   * ViewModels from this scope draw on the same dependency providers.
   */
  public final ApplicationComponentImpl applicationComponentImpl;

  /**
   * Each provider field is paired with one id in the constructor, and that id selects the case in
   * SwitchingProvider.get that builds the matching type; field type and id must agree, or get's
   * unchecked cast yields the wrong class.
   */
  public final SwitchingProvider<DetailViewModel> detailViewModelProvider;

  public final SwitchingProvider<DownloadDialogViewModel> downloadDialogViewModelProvider;

  public final SwitchingProvider<DownloadedEpisodesViewModel> downloadedEpisodesViewModelProvider;

  public final SwitchingProvider<DownloadsViewModel> downloadsViewModelProvider;

  public final SwitchingProvider<FavoritesViewModel> favoritesViewModelProvider;

  public final SwitchingProvider<FilterFavoritesViewModel> filterFavoritesViewModelProvider;

  public final SwitchingProvider<HistoryViewModel> historyViewModelProvider;

  public final SwitchingProvider<HomeViewModel> homeViewModelProvider;

  public final SwitchingProvider<MainActivityViewModel> mainActivityViewModelProvider;

  public final SwitchingProvider<MangaReaderViewModel> mangaReaderViewModelProvider;

  public final SwitchingProvider<MoreViewModel> moreViewModelProvider;

  public final SwitchingProvider<SearchAnimeViewModel> searchAnimeViewModelProvider;

  public final SwitchingProvider<SearchViewModel> searchViewModelProvider;

  public final SwitchingProvider<ServerSelectionViewModel> serverSelectionViewModelProvider;

  public final SwitchingProvider<WatchActivityViewModel> watchActivityViewModelProvider;

  public HiltViewModelComponentImpl(ApplicationComponentImpl applicationComponentImpl,
      ActivityRetainedComponentImpl activityRetainedComponentImpl) {
    this.applicationComponentImpl = applicationComponentImpl;
    // Ids run 0 to 14 in alphabetical order of the ViewModel simple names; a new ViewModel needs a
    // fresh id here, a matching case in get and an entry in getHiltViewModelMap.
    this.detailViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 0);
    this.downloadDialogViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 1);
    this.downloadedEpisodesViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 2);
    this.downloadsViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 3);
    this.favoritesViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 4);
    this.filterFavoritesViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 5);
    this.historyViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 6);
    this.homeViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 7);
    this.mainActivityViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 8);
    this.mangaReaderViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 9);
    this.moreViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 10);
    this.searchAnimeViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 11);
    this.searchViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 12);
    this.serverSelectionViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 13);
    this.watchActivityViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, this, 14);
  }

  /**
   * Empty because this component registers no assisted ViewModel factories; lookups for these
   * types go through getHiltViewModelMap instead.
   */
  @Override
  public final Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    return ImmutableMap.of();
  }

  @Override
  public final Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
    // The raw builder accepts String keys even though the method returns Class keys; the expected
    // size of 15 matches the number of entries put below.
    ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(15);
    // Each key must spell the ViewModel's fully qualified name exactly, or the class-based lookup
    // for that ViewModel finds no entry.
    builder.put("com.belvidor.akiyama.ui.activities.detail.DetailViewModel", detailViewModelProvider);
    builder.put("com.belvidor.akiyama.ui.fragments.downloadDialog.DownloadDialogViewModel", downloadDialogViewModelProvider);
    builder.put("com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesViewModel", downloadedEpisodesViewModelProvider);
    builder.put("com.belvidor.akiyama.ui.activities.downloads.DownloadsViewModel", downloadsViewModelProvider);
    builder.put("com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesViewModel", favoritesViewModelProvider);
    builder.put("com.belvidor.akiyama.ui.activities.filterFavorites.FilterFavoritesViewModel", filterFavoritesViewModelProvider);
    builder.put("com.belvidor.akiyama.ui.activities.history.HistoryViewModel", historyViewModelProvider);
    builder.put("com.belvidor.akiyama.ui.activities.main.fragments.home.HomeViewModel", homeViewModelProvider);
    builder.put("com.belvidor.akiyama.ui.activities.main.MainActivityViewModel", mainActivityViewModelProvider);
    builder.put("com.belvidor.akiyama.ui.activities.manga.MangaReaderViewModel", mangaReaderViewModelProvider);
    builder.put("com.belvidor.akiyama.ui.activities.main.fragments.more.MoreViewModel", moreViewModelProvider);
    builder.put("com.belvidor.akiyama.ui.activities.seacrhAnime.SearchAnimeViewModel", searchAnimeViewModelProvider);
    builder.put("com.belvidor.akiyama.ui.activities.main.fragments.search.SearchViewModel", searchViewModelProvider);
    builder.put("com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionViewModel", serverSelectionViewModelProvider);
    builder.put("com.belvidor.akiyama.ui.activities.watch.WatchActivityViewModel", watchActivityViewModelProvider);
    // buildOrThrow throws on a duplicate key, and LazyClassKeyMap wraps the name-keyed map so
    // callers can look entries up by Class, matched against each class's name.
    return dagger.internal.LazyClassKeyMap.of(builder.buildOrThrow());
  }

  /**
   * A single provider class serves all fifteen ViewModel types; the id given at construction
   * decides which constructor get runs.
   */
  @SuppressWarnings("unchecked")
  public static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
    public final ApplicationComponentImpl applicationComponentImpl;

    /**
     * Back-reference to the owning component; only the id 14 case reads through it.
     */
    public final HiltViewModelComponentImpl hiltViewModelComponentImpl;

    /**
     * Fixed at construction; only the values 0 to 14 have a case in get.
     */
    public final int id;

    public SwitchingProvider(ApplicationComponentImpl applicationComponentImpl,
        HiltViewModelComponentImpl hiltViewModelComponentImpl, int id) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.hiltViewModelComponentImpl = hiltViewModelComponentImpl;
      this.id = id;
    }

    /**
     * Each call builds a new ViewModel; nothing is cached here, and each dependency is fetched
     * from the application component's providers at the moment of the call.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
      switch (id) {
        case 0: // com.belvidor.akiyama.ui.activities.detail.DetailViewModel 
        // Id 0 needs the most inputs: eleven arguments, ten read from application providers and
        // the Context taken from the application context module directly rather than through a
        // provider field.
        return (T) new DetailViewModel(applicationComponentImpl.animeRepositoryProvider.get(), applicationComponentImpl.favoritesRepositoryProvider.get(), applicationComponentImpl.latestAnimeRepositoryProvider.get(), applicationComponentImpl.watchedRepositoryProvider.get(), applicationComponentImpl.downloadsDaoProvider.get(), applicationComponentImpl.episodesRepositoryProvider.get(), applicationComponentImpl.fillerRepositoryProvider.get(), applicationComponentImpl.networkDataSourceProvider.get(), applicationComponentImpl.historyRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.applicationContextModule), applicationComponentImpl.okHttpClientProvider.get());

        case 1: // com.belvidor.akiyama.ui.fragments.downloadDialog.DownloadDialogViewModel 
        return (T) new DownloadDialogViewModel(applicationComponentImpl.updaterRepositoryProvider.get());

        case 2: // com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesViewModel 
        // Some ViewModels take the Application and others a Context; both are obtained from the
        // component's ApplicationContextModule.
        return (T) new DownloadedEpisodesViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponentImpl.applicationContextModule), applicationComponentImpl.downloadsDaoProvider.get(), applicationComponentImpl.watchedRepositoryProvider.get(), applicationComponentImpl.favoritesRepositoryProvider.get());

        case 3: // com.belvidor.akiyama.ui.activities.downloads.DownloadsViewModel 
        return (T) new DownloadsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponentImpl.applicationContextModule), applicationComponentImpl.downloadsDaoProvider.get());

        case 4: // com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesViewModel 
        return (T) new FavoritesViewModel(applicationComponentImpl.favoritesRepositoryProvider.get(), applicationComponentImpl.favoritesDaoProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.applicationContextModule));

        case 5: // com.belvidor.akiyama.ui.activities.filterFavorites.FilterFavoritesViewModel 
        return (T) new FilterFavoritesViewModel(applicationComponentImpl.favoritesRepositoryProvider.get());

        case 6: // com.belvidor.akiyama.ui.activities.history.HistoryViewModel 
        return (T) new HistoryViewModel(applicationComponentImpl.historyRepositoryProvider.get());

        case 7: // com.belvidor.akiyama.ui.activities.main.fragments.home.HomeViewModel 
        // Id 7 uses three of the repositories id 0 uses; whether they are the same instances
        // depends on how those application providers are scoped.
        return (T) new HomeViewModel(applicationComponentImpl.latestAnimeRepositoryProvider.get(), applicationComponentImpl.favoritesRepositoryProvider.get(), applicationComponentImpl.animeRepositoryProvider.get());

        case 8: // com.belvidor.akiyama.ui.activities.main.MainActivityViewModel 
        // Same single dependency as id 1: the updater repository provider.
        return (T) new MainActivityViewModel(applicationComponentImpl.updaterRepositoryProvider.get());

        case 9: // com.belvidor.akiyama.ui.activities.manga.MangaReaderViewModel 
        return (T) new MangaReaderViewModel(applicationComponentImpl.latestAnimeRepositoryProvider.get(), applicationComponentImpl.watchedRepositoryProvider.get(), applicationComponentImpl.downloadsDaoProvider.get(), applicationComponentImpl.favoritesRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.applicationContextModule));

        case 10: // com.belvidor.akiyama.ui.activities.main.fragments.more.MoreViewModel 
        return (T) new MoreViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.applicationContextModule));

        case 11: // com.belvidor.akiyama.ui.activities.seacrhAnime.SearchAnimeViewModel 
        return (T) new SearchAnimeViewModel(applicationComponentImpl.animeRepositoryProvider.get());

        case 12: // com.belvidor.akiyama.ui.activities.main.fragments.search.SearchViewModel 
        return (T) new SearchViewModel(applicationComponentImpl.latestAnimeRepositoryProvider.get());

        case 13: // com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionViewModel 
        // Reuses the episodes repository and network data source providers that id 0 uses, plus
        // the Context.
        return (T) new ServerSelectionViewModel(applicationComponentImpl.episodesRepositoryProvider.get(), applicationComponentImpl.networkDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.applicationContextModule));

        case 14: // com.belvidor.akiyama.ui.activities.watch.WatchActivityViewModel 
        // Unlike the other cases, the repository and data source are built inline, so each
        // WatchActivityViewModel gets its own VideoRepository and VideoDataSource; they share the
        // OkHttp client and Gson from the application component, reached through
        // hiltViewModelComponentImpl, which holds the same object as this provider's own field.
        return (T) new WatchActivityViewModel(new VideoRepository(new VideoDataSource(hiltViewModelComponentImpl.applicationComponentImpl.okHttpClientProvider.get(), hiltViewModelComponentImpl.applicationComponentImpl.gsonProvider.get())));

        // Any id outside 0 to 14 means a provider was wired with an id that has no case; the
        // AssertionError carries that id.
        default: throw new AssertionError(id);
      }
    }
  }
}
