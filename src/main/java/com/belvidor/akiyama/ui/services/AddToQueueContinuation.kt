/*
 * Adds a manga download task to the queue when no queued or active task shares its episodeId,
 * records it in the database, then always triggers queue processing.
 */
package com.belvidor.akiyama.ui.services

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal suspend fun MangaDownloadService.addToQueue(task: MangaDownloadService.DownloadTask) {
        mutex.withLock {
            // Checking both the queue and activeJobs under the mutex keeps an episode from being
            // queued twice.
            if (!queue.any { it.episodeId == task.episodeId } && !activeJobs.containsKey(task.episodeId)) {
                queue.add(task)
                scope.launch {
                    saveEpisodeToDatabase(task, isDownloaded = true, localPath = "")
                }
            }
        }
        processQueue()
    }
