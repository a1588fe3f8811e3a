package app.services;

import com.belvidor.akiyama.ui.services.MangaDownloadService;

/**
 * Lets a component fill injected fields on a MangaDownloadService instance.
 */
public interface MangaDownloadServiceInjector {
  void injectMangaDownloadService(MangaDownloadService mangaDownloadService);
}
