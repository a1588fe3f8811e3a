/*
 * Exposes downloaded summaries filtered to anime or manga by a shared MutableStateFlow and can
 * delete all downloads. MangaFilteredFlow keeps entries matching the mode and, where a stored
 * total size is zero or less, rebuilds it from episode rows and their files, writing found sizes
 * back to the DAO.
 */
package com.belvidor.akiyama.ui.activities.downloads

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asLiveData
import com.belvidor.akiyama.data.persistence.dao.DownloadsDao
import com.belvidor.akiyama.data.persistence.entities.AnimeDownloadSummary
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@HiltViewModel
class DownloadsViewModel @Inject constructor(
    application: Application,
    val downloadsDao: DownloadsDao
) : AndroidViewModel(application) {

    /**
     * Starts false, so anime is shown first; a StateFlow skips equal values, so setting the
     * current mode again does not restart the DAO collection.
     */
    val mangaOnly = MutableStateFlow(false)
    /**
     * Same instance as mangaOnly under a second name; a write through either changes the filter.
     */
    val mangaMode = mangaOnly

    /**
     * Each change of mangaMode cancels the previous collection and starts a new one over the DAO
     * flow. It is collected on IO, as the size recount below reads the DAO blocking.
     */
    val downloadedAnimes = mangaMode.flatMapLatest { isManga ->
        MangaFilteredFlow(
            downloadsDao.getDownloadedAnimes(),
            isManga,
            this@DownloadsViewModel
        )
    }.asLiveData(Dispatchers.IO)

    /**
     * Deletes the downloads (files and rows) of every downloaded anime and manga, one anime at a
     * time, as ClearDownloadsAction does for a selection.
     */
    suspend fun deleteAll() = withContext(Dispatchers.IO) {
        // first() takes one snapshot of the unfiltered list, covering both anime and manga, and
        // stops collecting, so deletions do not feed back into the loop.
        downloadsDao.getDownloadedAnimes().first().forEach { deleteAnimeDownloads(this@DownloadsViewModel, it.animeId) }
    }

    private class MangaFilteredFlow(
        private val flow: Flow<List<AnimeDownloadSummary>>,
        private val mangaOnly: Boolean,
        private val model: DownloadsViewModel
    ) : Flow<List<AnimeDownloadSummary>> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<AnimeDownloadSummary>>) {
            flow.collect { list ->
                val filtered = list.filter { it.isManga == mangaOnly }
                // Recompute the total size from the episodes if the stored size is zero
                val sized = filtered.map { anime ->
                    var total = anime.totalSize
                    // Only non-positive stored totals are recounted, e.g. a stored 0 with episodes
                    // of 300 and 200 bytes becomes 500.
                    if (total <= 0) {
                        total = 0L
                        try {
                            val episodes = model.downloadsDao.getEpisodesForAnimeSync(anime.animeId)
                            for (e in episodes) {
                                var dlBytes = e.downloadedBytes
                                if (dlBytes <= 0) {
                                    val vUrl = e.videoUrl
                                    if (!vUrl.isNullOrEmpty()) {
                                        try {
                                            val uri = Uri.parse(vUrl)
                                            if (uri.scheme == "content") {
                                                val pfd = model.getApplication<Application>().contentResolver.openFileDescriptor(uri, "r")
                                                pfd?.use { pfd -> dlBytes = pfd.statSize }
                                            } else {
                                                val path = vUrl.replace("file://", "")
                                                val f = File(path)
                                                if (f.exists()) dlBytes = f.length()
                                            }
                                            // A measured size is stored back as progress 100 with
                                            // that byte count, so later passes read it from
                                            // downloadedBytes instead of the file.
                                            if (dlBytes > 0) {
                                                model.downloadsDao.updateDetailedProgressSync(e.episodeId, 100, dlBytes, dlBytes)
                                            }
                                        } catch (ex: Exception) {
                                            // A failure on one episode is printed and the loop
                                            // goes on with the next.
                                            ex.printStackTrace()
                                        }
                                    }
                                }
                                total += dlBytes
                            }
                        } catch (ex: Exception) {
                            // If reading the episode list fails, whatever was summed so far is
                            // used.
                            ex.printStackTrace()
                        }
                        if (total > 0) {
                            anime.copy(totalSize = total)
                        } else {
                            anime
                        }
                    } else {
                        anime
                    }
                }
                collector.emit(sized)
            }
        }
    }
}
