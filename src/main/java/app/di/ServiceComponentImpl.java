/*
 * Injects MangaDownloadService, AnimeDownloadService and FirebaseNotificationService with
 * singletons from the application component it holds. Each public inject method forwards to a
 * private helper that reads the needed providers and stores the results. The two download services
 * get plain field assignments, while the notification service is filled through static
 * FirebaseNotificationService_MembersInjector methods.
 */
package app.di;

import app.services.MangaDownloadServiceInjector;

import com.belvidor.akiyama.data.services.FirebaseNotificationService;
import com.belvidor.akiyama.data.services.FirebaseNotificationService_GeneratedInjector;
import com.belvidor.akiyama.data.services.FirebaseNotificationService_MembersInjector;
import com.belvidor.akiyama.ui.services.AnimeDownloadService;
import com.belvidor.akiyama.ui.services.AnimeDownloadService_GeneratedInjector;
import com.belvidor.akiyama.ui.services.MangaDownloadService;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public final class ServiceComponentImpl
      implements FirebaseNotificationService_GeneratedInjector,
        MangaDownloadServiceInjector,
        AnimeDownloadService_GeneratedInjector,
        ServiceComponent,
        GeneratedComponent {
  /**
   * The only state. All dependencies are read through its provider fields, so services share
   * instances with activities and fragments.
   */
  public final ApplicationComponentImpl appComponent;

  public ServiceComponentImpl(
      ApplicationComponentImpl appComponent
      ) {

    this.appComponent = appComponent;

  }

  @Override
  public void injectMangaDownloadService(MangaDownloadService mangaDownloadService) {
    injectMangaDownloadService2(mangaDownloadService);
  }

  @Override
  public void injectAnimeDownloadService(AnimeDownloadService animeDownloadService) {
    injectAnimeDownloadService2(animeDownloadService);
  }

  @Override
  public void injectFirebaseNotificationService(
      FirebaseNotificationService firebaseNotificationService) {
    injectFirebaseNotificationService2(firebaseNotificationService);
  }

  private MangaDownloadService injectMangaDownloadService2(
      MangaDownloadService instance) {
    // Both download services receive the same DownloadsDao instance, because the provider caches
    // it.
    instance.downloadsDao = appComponent.downloadsDaoProvider.get();
    instance.latestAnimeRepository = appComponent.latestAnimeRepositoryProvider.get();
    return instance;
  }

  private AnimeDownloadService injectAnimeDownloadService2(
      AnimeDownloadService instance) {
    instance.downloadsDao = appComponent.downloadsDaoProvider.get();
    instance.networkDataSource = appComponent.networkDataSourceProvider.get();
    return instance;
  }

  private FirebaseNotificationService injectFirebaseNotificationService2(
      FirebaseNotificationService instance) {
    // The DAOs are handed to the members injector rather than assigned here. Both come from the
    // same cached providers the episode checker worker uses.
    FirebaseNotificationService_MembersInjector.injectFavoritesDao(instance, appComponent.favoritesDaoProvider.get());
    FirebaseNotificationService_MembersInjector.injectNotificationDao(instance, appComponent.notificationDaoProvider.get());
    return instance;
  }

}
