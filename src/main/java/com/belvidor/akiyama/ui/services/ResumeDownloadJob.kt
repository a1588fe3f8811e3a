/*
 * Reloads a stored download by id, rebuilds its task, clears the paused flag, then launches
 * doDownload in the service scope without waiting. An unknown id does nothing.
 */
package com.belvidor.akiyama.ui.services

import kotlinx.coroutines.launch

internal suspend fun resumeDownloadJob(service: MangaDownloadService, id: String) {
    val downloadEntity = service.downloadsDao.getDownloadById(id) ?: return
    val download = MangaDownloadService.DownloadTask(
        downloadEntity.sourceUrl,
        downloadEntity.animeId,
        downloadEntity.animeTitle,
        downloadEntity.episodeId,
        downloadEntity.episodeNumber,
        downloadEntity.episodeTitle,
        downloadEntity.image
    )
    service.downloadsDao.updateIsPaused(id, false)
    service.scope.launch { service.doDownload(download) }
}
