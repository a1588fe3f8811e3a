/*
 * Starts the download of one chapter in a batch and reports when the whole batch is done. A shared
 * semaphore is held only while MangaDownloadService starts the download on Main. Any exception
 * shows a "no images" toast with the chapter number, or "?" when it is missing. Every call then
 * decrements the activity's request counter. The call that brings it to zero or below cancels the
 * batch notification and shows the finished toast.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Context
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.ui.services.MangaDownloadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun processBatchMangaDownloadCoroutine(
    appContext: Context,
    episode: Episode,
    activity: DetailActivity
) {
    try {
        // Acquiring before the inner try means release runs only after a successful acquire.
        DetailActivity.SharedResources.downloadSemaphore.acquire()
        try {
            withContext(Dispatchers.Main) {
                MangaDownloadService.DownloadHelper.startDownload(
                    appContext,
                    episode.id,
                    activity.anime.id ?: "",
                    activity.anime.title ?: "",
                    episode.id,
                    episode.episode?.toString() ?: "",
                    episode.title,
                    activity.anime.image
                )
            }
        } finally {
            DetailActivity.SharedResources.downloadSemaphore.release()
        }
    } catch (error: Exception) {
        withContext(Dispatchers.Main) {
            activity.showToast(
                activity.getString(R.string.chapter_no_images_found, episode.episode ?: "?")
            )
        }
    } finally {
        // With a counter of 3, only the third completing call reaches 0 and ends the batch.
        if (activity.requestCounter.decrementAndGet() <= 0) {
            activity.cancelBatchNotification()
            withContext(Dispatchers.Main) {
                activity.showToast(activity.getString(R.string.batch_download_finished))
            }
        }
    }
}
