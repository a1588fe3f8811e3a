/*
 * Declares a Hilt entry point whose single method fills the injected fields of an
 * AnimeDownloadService instance.
 */
package app.services;

import com.belvidor.akiyama.ui.services.AnimeDownloadService;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in ServiceComponent, so service-scoped bindings are available to it.
 */
@InstallIn(ServiceComponent.class)
@OriginatingElement(
        topLevelClass = AnimeDownloadService.class
)
@GeneratedEntryPoint
public interface AnimeDownloadServiceInjector {
    void injectAnimeDownloadService(AnimeDownloadService animeDownloadService);
}
