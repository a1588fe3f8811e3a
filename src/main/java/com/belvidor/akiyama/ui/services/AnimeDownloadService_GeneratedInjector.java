/*
 * Declares one method through which a component sets injected fields on an AnimeDownloadService.
 */
package com.belvidor.akiyama.ui.services;

public interface AnimeDownloadService_GeneratedInjector {
  void injectAnimeDownloadService(AnimeDownloadService animeDownloadService);
}
