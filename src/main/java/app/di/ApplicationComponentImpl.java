/*
 * Builds and holds the app-wide object graph as one provider field per dependency, each created
 * lazily on its first get and reused after that. Every provider is a SwitchingProvider keyed by an
 * integer id. GenericTaskFunction.newProvider wraps most of them in DoubleCheck, and the worker
 * factory is wrapped in SingleCheck. SwitchingProvider.get builds the object for its id and pulls
 * that object's own dependencies through the component's other provider fields, so asking for one
 * object also builds any part of its chain not yet built. Child builders and the service and
 * fragment injectors receive this component and read the same provider fields, which is how every
 * consumer ends up sharing one instance of each binding.
 */
package app.di;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import work.InjectedWorkerFactory;

import com.belvidor.akiyama.AkiyamaApplication;
import com.belvidor.akiyama.data.network.MangaEng3DataSource;
import com.belvidor.akiyama.data.network.NetworkDataSource;
import com.belvidor.akiyama.data.network.interceptor.NetworkInterceptor;
import com.belvidor.akiyama.data.persistence.Database;
import com.belvidor.akiyama.data.persistence.dao.DownloadsDao;
import com.belvidor.akiyama.data.persistence.dao.FavoritesDao;
import com.belvidor.akiyama.data.persistence.dao.FillerDao;
import com.belvidor.akiyama.data.persistence.dao.HistoryDao;
import com.belvidor.akiyama.data.persistence.dao.NotificationDao;
import com.belvidor.akiyama.data.persistence.dao.WatchedEpisodeDao;
import com.belvidor.akiyama.data.repositories.AnimeRepository;
import com.belvidor.akiyama.data.repositories.EpisodesRepository;
import com.belvidor.akiyama.data.repositories.FavoritesRepository;
import com.belvidor.akiyama.data.repositories.FillerRepository;
import com.belvidor.akiyama.data.repositories.HistoryRepository;
import com.belvidor.akiyama.data.repositories.LatestAnimeRepository;
import com.belvidor.akiyama.data.repositories.UpdaterRepository;
import com.belvidor.akiyama.data.repositories.WatchedRepository;
import com.belvidor.akiyama.data.workers.EpisodeCheckerWorker;
import com.belvidor.akiyama.data.workers.EpisodeCheckerWorker_AssistedFactory;
import com.belvidor.akiyama.di.ApplicationModule_ProvideApplicationFactory;
import com.belvidor.akiyama.di.DownloadModule_ProvideDatabaseProviderFactory;
import com.belvidor.akiyama.di.DownloadModule_ProvideDownloadCacheFactory;
import com.belvidor.akiyama.di.DownloadModule_ProvideStreamingCacheFactory;
import com.belvidor.akiyama.di.NetworkModule_ProvideAruppiDataSourceFactory;
import com.belvidor.akiyama.di.NetworkModule_ProvideGsonFactory;
import com.belvidor.akiyama.di.NetworkModule_ProvideMangaEng3DataSourceFactory;
import com.belvidor.akiyama.di.NetworkModule_ProvideNetworkInterceptorFactory;
import com.belvidor.akiyama.di.NetworkModule_ProvideOkHttpClientFactory;
import com.belvidor.akiyama.di.PersistenceModule_ProvideDatabaseFactory;
import com.belvidor.akiyama.di.PersistenceModule_ProvideDownloadsDaoFactory;
import com.belvidor.akiyama.di.PersistenceModule_ProvideFavoritesDaoFactory;
import com.belvidor.akiyama.di.PersistenceModule_ProvideFillerDaoFactory;
import com.belvidor.akiyama.di.PersistenceModule_ProvideHistoryDaoFactory;
import com.belvidor.akiyama.di.PersistenceModule_ProvideNotificationDaoFactory;
import com.belvidor.akiyama.di.PersistenceModule_ProvideWatchedEpisodeDaoFactory;
import com.google.gson.Gson;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import java.util.Set;

import okhttp3.OkHttpClient;

/**
 * The singleton-scope component. It injects the application, hands out builders for
 * retained-activity and service components, and exposes the database and favorites repository
 * directly.
 */
public final class ApplicationComponentImpl extends SingletonComponentBase
{
    /**
     * Same object as this; it is the reference handed to child builders so they can reach these
     * provider fields.
     */
    public final ApplicationComponentImpl selfComponent = this;
    /**
     * Source of the application Context. Switch cases call provideContext on it each time instead
     * of storing a context.
     */
    public final ApplicationContextModule applicationContextModule;
    public final dagger.internal.Provider<NetworkInterceptor> networkInterceptorProvider;
    public final dagger.internal.Provider<OkHttpClient> okHttpClientProvider;
    public final dagger.internal.Provider<NetworkDataSource> networkDataSourceProvider;
    public final dagger.internal.Provider<AkiyamaApplication> applicationProvider;
    public final dagger.internal.Provider<Database> databaseProvider;
    public final dagger.internal.Provider<NotificationDao> notificationDaoProvider;
    public final dagger.internal.Provider<FavoritesDao> favoritesDaoProvider;
    public final dagger.internal.Provider<EpisodeCheckerWorker_AssistedFactory> episodeCheckerWorkerFactoryProvider;
    public final dagger.internal.Provider<DownloadsDao> downloadsDaoProvider;
    public final dagger.internal.Provider<WatchedRepository> watchedRepositoryProvider;
    public final dagger.internal.Provider<WatchedEpisodeDao> watchedEpisodeDaoProvider;
    public final dagger.internal.Provider<MangaEng3DataSource> mangaEng3DataSourceProvider;
    public final dagger.internal.Provider<AnimeRepository> animeRepositoryProvider;
    public final dagger.internal.Provider<LatestAnimeRepository> latestAnimeRepositoryProvider;
    public final dagger.internal.Provider<FavoritesRepository> favoritesRepositoryProvider;
    public final dagger.internal.Provider<androidx.media3.database.DatabaseProvider> exoDatabaseProvider;
    public final dagger.internal.Provider<androidx.media3.datasource.cache.SimpleCache> downloadCacheProvider;
    public final dagger.internal.Provider<androidx.media3.datasource.cache.SimpleCache> streamingCacheProvider;
    public final dagger.internal.Provider<EpisodesRepository> episodesRepositoryProvider;
    public final dagger.internal.Provider<FillerDao> fillerDaoProvider;
    public final dagger.internal.Provider<FillerRepository> fillerRepositoryProvider;
    public final dagger.internal.Provider<HistoryDao> historyDaoProvider;
    public final dagger.internal.Provider<HistoryRepository> historyRepositoryProvider;
    public final dagger.internal.Provider<Gson> gsonProvider;
    public final dagger.internal.Provider<UpdaterRepository> updaterRepositoryProvider;

    /**
     * Only creates providers and builds nothing. The fields can be assigned in any order because
     * SwitchingProvider reads them only inside get, but no get may run before this constructor
     * finishes, or a dependency field could still be null.
     */
    public ApplicationComponentImpl(
            final ApplicationContextModule applicationContextModule
            )
    {
        this.applicationContextModule = applicationContextModule;
        // Each id must be the switch case that builds this field's type. Because get casts
        // unchecked, a wrong id returns an object of another type that fails only where it is
        // used.
        this.networkInterceptorProvider = GenericTaskFunction.newProvider(this, 3);
        this.okHttpClientProvider = GenericTaskFunction.newProvider(this, 2);
        this.networkDataSourceProvider = GenericTaskFunction.newProvider(this, 1);
        this.applicationProvider = GenericTaskFunction.newProvider(this, 6);
        this.databaseProvider = GenericTaskFunction.newProvider(this, 5);
        this.notificationDaoProvider = GenericTaskFunction.newProvider(this, 4);
        this.favoritesDaoProvider = GenericTaskFunction.newProvider(this, 7);
        // Case 0 builds the worker factory, and SingleCheck caches it without the locking
        // DoubleCheck uses, so concurrent first calls may each build one before a single result is
        // kept.
        dagger.internal.Provider episodeCheckerProvider = new SwitchingProvider<>(this, 0);
        // Wrap in a single-check provider unless it already caches
        episodeCheckerProvider = dagger.internal.SingleCheck.provider(episodeCheckerProvider);
        this.episodeCheckerWorkerFactoryProvider = episodeCheckerProvider;
        this.downloadsDaoProvider = GenericTaskFunction.newProvider(this, 8);
        this.watchedRepositoryProvider = GenericTaskFunction.newProvider(this, 10);
        this.watchedEpisodeDaoProvider = GenericTaskFunction.newProvider(this, 11);
        this.mangaEng3DataSourceProvider = GenericTaskFunction.newProvider(this, 13);
        this.animeRepositoryProvider = GenericTaskFunction.newProvider(this, 14);
        this.latestAnimeRepositoryProvider = GenericTaskFunction.newProvider(this, 12);
        this.favoritesRepositoryProvider = GenericTaskFunction.newProvider(this, 9);
        // Ids 15 and 17 both read this provider, so the download cache and the streaming cache
        // share one media3 DatabaseProvider instance.
        this.exoDatabaseProvider = GenericTaskFunction.newProvider(this, 16);
        // Both caches have the same SimpleCache type, so only the field and its id tell them
        // apart; swapping ids 15 and 17 would swap the caches with no type error.
        this.downloadCacheProvider = GenericTaskFunction.newProvider(this, 15);
        this.streamingCacheProvider = GenericTaskFunction.newProvider(this, 17);
        this.episodesRepositoryProvider = GenericTaskFunction.newProvider(this, 18);
        this.fillerDaoProvider = GenericTaskFunction.newProvider(this, 20);
        this.fillerRepositoryProvider = GenericTaskFunction.newProvider(this, 19);
        this.historyDaoProvider = GenericTaskFunction.newProvider(this, 22);
        this.historyRepositoryProvider = GenericTaskFunction.newProvider(this, 21);
        this.gsonProvider = GenericTaskFunction.newProvider(this, 24);
        this.updaterRepositoryProvider = GenericTaskFunction.newProvider(this, 23);
    }

    @Override
    public void inject(AkiyamaApplication akiyamaApplication)
    {
        // Delegates to the private helper and ignores the instance it returns.
        injectAkiyamaApplication(akiyamaApplication);
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder()
    {
        // Each call makes a fresh builder, and all of them share this component's cached
        // singletons.
        return new ActivityRetainedBuilderImpl(selfComponent);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder()
    {
        // The component is set by field assignment rather than through a constructor, so the
        // builder relies on this line to reach the app providers.
        ServiceComponentBuilderImpl builder = new ServiceComponentBuilderImpl();
        builder.applicationComponent = selfComponent;
        return builder;
    }

    @Override
    public Database database()
    {
        // The first call runs case 5, which also builds the application of id 6; later calls
        // return that same Database.
        return databaseProvider.get();
    }

    @Override
    public FavoritesRepository favoritesRepository()
    {
        // Worked path for the first call: case 9 builds favoritesDao (7, needing database 5 and
        // application 6), watchedRepository (10), watchedEpisodeDao (11, reusing database 5) and
        // latestAnimeRepository (12, needing networkDataSource 1, okHttpClient 2, interceptor 3,
        // mangaEng3 13 and anime 14). Its fifth argument, animeRepository, is then already cached.
        return favoritesRepositoryProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix()
    {
            // Returns an empty immutable set, so this component contributes no Boolean values to
            // it.
            return ImmutableSet.of();
    }

    /**
     * Sets the application's two fields and returns the same instance. Reading
     * downloadsDaoProvider here builds the DownloadsDao during injection, and through it the
     * Database and the application object.
     */
    private AkiyamaApplication injectAkiyamaApplication(AkiyamaApplication instance)
    {
            // Worker class name mapped to its assisted factory provider
            Object[] workerFactories = new Object[2];
            workerFactories[0] = "com.belvidor.akiyama.data.workers.EpisodeCheckerWorker";
            workerFactories[1] = episodeCheckerWorkerFactoryProvider;
            // The map holds the provider itself, not a factory, so no
            // EpisodeCheckerWorker_AssistedFactory is built until something calls get on it.
            ImmutableMap workerFactoryMap = ImmutableMap.of(workerFactories[0], workerFactories[1]);
            // Each injection of the application creates a new InjectedWorkerFactory around the
            // one-entry map.
            instance.workerFactory = new InjectedWorkerFactory(workerFactoryMap);
            instance.downloadsDao = downloadsDaoProvider.get();
            return instance;
    }

    /**
     * A single class serves every binding, with switchId choosing what get builds. Nothing is
     * cached here; the DoubleCheck or SingleCheck wrapper around each instance does the caching.
     */
    public static final class SwitchingProvider<T> implements dagger.internal.Provider<T>
    {
            public final ApplicationComponentImpl applicationComponent;

            public final int switchId;

            public SwitchingProvider(ApplicationComponentImpl applicationComponent, int switchId) {
              this.applicationComponent = applicationComponent;
              this.switchId = switchId;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
              // Cases reach dependencies only through the component's provider fields, never by
              // building them directly, so each dependency is the cached instance shared with
              // every other consumer. Ids carry no ordering: id 1 depends on 2, and 2 depends on
              // 3.
              switch (switchId) {
                case 0: // EpisodeCheckerWorker_AssistedFactory

                  // Returns a new anonymous factory on every call; the enclosing SingleCheck keeps
                  // the first one.
                  return (T) new EpisodeCheckerWorker_AssistedFactory() {

                        @Override
                        public EpisodeCheckerWorker create(Context context, WorkerParameters param) {
                          // Context and WorkerParameters come from each create call. The data
                          // source and the two DAOs are fetched from cached providers at that
                          // point, so every worker gets the same three instances.
                          return new EpisodeCheckerWorker(context, param, ApplicationComponentImpl.SwitchingProvider.this.applicationComponent.networkDataSourceProvider.get(), ApplicationComponentImpl.SwitchingProvider.this.applicationComponent.notificationDaoProvider.get(), ApplicationComponentImpl.SwitchingProvider.this.applicationComponent.favoritesDaoProvider.get());
                        }
                     };

                case 1: // NetworkDataSource
                  // Needs the client of id 2, so the first NetworkDataSource also builds the
                  // OkHttpClient and, through it, the interceptor of id 3.
                  return (T) NetworkModule_ProvideAruppiDataSourceFactory.provideAruppiDataSource(applicationComponent.okHttpClientProvider.get());

                case 2: // OkHttpClient
                  // The interceptor and the client both receive the application context, and cases
                  // 1, 13 and 23 share this one client.
                  return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(applicationComponent.networkInterceptorProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.applicationContextModule));

                case 3: // NetworkInterceptor
                  return (T) NetworkModule_ProvideNetworkInterceptorFactory.provideNetworkInterceptor(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.applicationContextModule));

                case 4: // NotificationDao
                  return (T) PersistenceModule_ProvideNotificationDaoFactory.provideNotificationDao(applicationComponent.databaseProvider.get());

                case 5: // Database
                  // Built from the application object of id 6. Ids 4, 7, 8, 11, 20 and 22 all pass
                  // this cached Database to their DAO factories.
                  return (T) PersistenceModule_ProvideDatabaseFactory.provideDatabase(applicationComponent.applicationProvider.get());

                case 6: // AkiyamaApplication
                  // The application object is derived from the context module's context.
                  return (T) ApplicationModule_ProvideApplicationFactory.provideApplication(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.applicationContextModule));

                case 7: // FavoritesDao
                  return (T) PersistenceModule_ProvideFavoritesDaoFactory.provideFavoritesDao(applicationComponent.databaseProvider.get());

                case 8: // DownloadsDao
                  return (T) PersistenceModule_ProvideDownloadsDaoFactory.provideDownloadsDao(applicationComponent.databaseProvider.get());

                case 9: // FavoritesRepository
                  return (T) new FavoritesRepository(applicationComponent.favoritesDaoProvider.get(), applicationComponent.watchedRepositoryProvider.get(), applicationComponent.watchedEpisodeDaoProvider.get(), applicationComponent.latestAnimeRepositoryProvider.get(), applicationComponent.animeRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.applicationContextModule));

                case 10: // WatchedRepository
                  // Needs only the context and reads no other provider.
                  return (T) new WatchedRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.applicationContextModule));

                case 11: // WatchedEpisodeDao
                  return (T) PersistenceModule_ProvideWatchedEpisodeDaoFactory.provideWatchedEpisodeDao(applicationComponent.databaseProvider.get());

                case 12: // LatestAnimeRepository
                  // Unlike the other cases, this one passes the Application from
                  // ApplicationContextModule rather than the context or the object of id 6.
                  return (T) new LatestAnimeRepository(applicationComponent.networkDataSourceProvider.get(), applicationComponent.mangaEng3DataSourceProvider.get(), applicationComponent.animeRepositoryProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponent.applicationContextModule));

                case 13: // MangaEng3DataSource
                  return (T) NetworkModule_ProvideMangaEng3DataSourceFactory.provideMangaEng3DataSource(applicationComponent.okHttpClientProvider.get());

                case 14: // AnimeRepository
                  return (T) new AnimeRepository(applicationComponent.networkDataSourceProvider.get());

                case 15: // download cache
                  // Takes the context and the shared DatabaseProvider of id 16.
                  return (T) DownloadModule_ProvideDownloadCacheFactory.provideDownloadCache(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.applicationContextModule), applicationComponent.exoDatabaseProvider.get());

                case 16: // database provider
                  return (T) DownloadModule_ProvideDatabaseProviderFactory.provideDatabaseProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.applicationContextModule));

                case 17: // streaming cache
                  return (T) DownloadModule_ProvideStreamingCacheFactory.provideStreamingCache(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.applicationContextModule), applicationComponent.exoDatabaseProvider.get());

                case 18: // EpisodesRepository
                  // Shares watchedEpisodeDao (11) and networkDataSource (1) with the other
                  // repositories.
                  return (T) new EpisodesRepository(applicationComponent.networkDataSourceProvider.get(), applicationComponent.watchedEpisodeDaoProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.applicationContextModule));

                case 19: // FillerRepository
                  // The first FillerRepository also builds FillerDao 20, which needs the Database.
                  return (T) new FillerRepository(applicationComponent.networkDataSourceProvider.get(), applicationComponent.fillerDaoProvider.get());

                case 20: // FillerDao
                  return (T) PersistenceModule_ProvideFillerDaoFactory.provideFillerDao(applicationComponent.databaseProvider.get());

                case 21: // HistoryRepository
                  // The first HistoryRepository builds HistoryDao 22 on demand.
                  return (T) new HistoryRepository(applicationComponent.historyDaoProvider.get());

                case 22: // HistoryDao
                  return (T) PersistenceModule_ProvideHistoryDaoFactory.provideHistoryDao(applicationComponent.databaseProvider.get());

                case 23: // UpdaterRepository
                  // Reuses the OkHttpClient of id 2 and the application of id 6, and builds Gson
                  // through id 24.
                  return (T) new UpdaterRepository(applicationComponent.okHttpClientProvider.get(), applicationComponent.applicationProvider.get(), applicationComponent.gsonProvider.get());

                case 24: // Gson
                  // Gson has no dependencies, so this case reads no other provider.
                  return (T) NetworkModule_ProvideGsonFactory.provideGson();

                default:
                  // Reached only by an id that has no case, and the error carries that id. Adding
                  // a binding needs both a new case and a field created with the same id.
                  throw new AssertionError(switchId);
              }
            }
    }

}
