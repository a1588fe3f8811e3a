package app.services;

import com.belvidor.akiyama.ui.services.MangaDownloadService;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ServiceComponent.class)
@OriginatingElement(
        topLevelClass = MangaDownloadService.class
)
@GeneratedEntryPoint
public interface MangaDownloadServiceInjector {
    void injectMangaDownloadService(MangaDownloadService mangaDownloadService);
}
