/*
 * Runs as a suspend function. It holds a shared semaphore while it fetches servers and resolves a
 * URL, and switches to the main thread to enqueue the download and to show the result toast. The
 * outcome is kept in a BooleanRef so the outer finally can report it however the body exits.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Context
import app.schedule2.VideoSniffer
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.belvidor.akiyama.data.utils.AppLanguage
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Download mode, one anime episode: its servers are tried in order (those titled with the chosen
 * audio first, then zilla, then mp4 links) until one gives a video URL, which goes to
 * AnimeDownloadService. Like the manga path, the request that takes the counter to zero closes the
 * batch notification.
 */
internal suspend fun processBatchEpisodeDownloadCoroutine(
    activity: DetailActivity,
    language: AppLanguage,
    episode: Episode,
    isEnglish: Boolean,
    quality: String,
    appContext: Context,
    audio: String
) {
    // Stays false unless a server yields a URL and the enqueue call returns.
    val started = Ref.BooleanRef()
    var servers: List<Server> = emptyList()
    try {
        DetailActivity.SharedResources.downloadSemaphore.acquire()
        try {
            // Hindi wins over isEnglish when both hold. sortedByDescending is stable, so servers
            // whose title contains the audio string (ignoring case) move first while keeping the
            // comparator order among themselves. A null title counts as no match.
            servers = when {
                language == AppLanguage.HINDI -> activity.viewModel.getWatchHiServers(episode.id)
                isEnglish -> activity.viewModel.getServersEn(episode.id)
                else -> activity.viewModel.getServers(episode.id)
            }.sortedWith(Mp4ServerComparator(ZillaServerComparator()))
                .sortedByDescending { it.title?.contains(audio, true) == true }
            for (server in servers) {
                // Only the English path asks the view model for a resolved video. Otherwise
                // response is null and the sniffer is used directly.
                val response = if (isEnglish) activity.viewModel.getVideoEn(server, episode.id) else null
                // An empty URL from the response falls through to the sniffer. If the sniffer also
                // gives null, the loop skips to the next server. For example, with [A, B], if A
                // yields nothing then B is tried.
                val videoUrl = response?.url?.takeIf { it.isNotEmpty() }
                    ?: VideoSniffer.sniffVideoUrl(appContext, server.url, headers = server.headers)
                    ?: continue
                // The enqueue call takes Ref holders, so the URL and response are wrapped before
                // the switch to the main thread.
                val mp4Mirror = Ref.ObjectRef<String?>().apply { element = videoUrl }
                val videoResponse = Ref.ObjectRef<VideoResponse?>().apply { element = response }
                withContext(Dispatchers.Main) {
                    BatchDownloadEnqueue(activity, quality, Ref.ObjectRef(), episode, appContext, mp4Mirror, server.url, Ref.ObjectRef(), videoResponse)
                }
                started.element = true
                break
            }
        } finally {
            // Released in finally, so a failed fetch or enqueue does not keep a permit away from
            // other batch requests. The release happens before the toast and counter steps.
            DetailActivity.SharedResources.downloadSemaphore.release()
        }
    } catch (error: Exception) {
        // Any exception, including one thrown by the sniffer or the enqueue, is reported as not
        // started.
        started.element = false
    } finally {
        withContext(Dispatchers.Main) {
            BatchDownloadResultToast(started, servers, activity, episode)
        }
        // Each request decrements exactly once, whatever its outcome. With three episodes queued
        // and the counter at 3, the third to finish brings it to 0 and closes the batch
        // notification.
        if (activity.requestCounter.decrementAndGet() <= 0) {
            activity.cancelBatchNotification()
        }
    }
}
