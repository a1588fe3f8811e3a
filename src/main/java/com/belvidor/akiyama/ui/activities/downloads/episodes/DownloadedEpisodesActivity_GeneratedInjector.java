/*
 * Declares one method that fills in a DownloadedEpisodesActivity's dependencies.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes;

public interface DownloadedEpisodesActivity_GeneratedInjector {
  void injectDownloadedEpisodesActivity(DownloadedEpisodesActivity downloadedEpisodesActivity);
}
