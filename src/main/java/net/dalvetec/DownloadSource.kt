/*
 * Turns a download task into a Flow of DownloadEvent values, given an OkHttpClient to use.
 */
package net.dalvetec

import app.downloader.db.DownloadTaskEntity
import downloader.DownloadEvent
import kotlinx.coroutines.flow.Flow
import okhttp3.OkHttpClient

interface DownloadSource {
    fun download(task: DownloadTaskEntity, client: OkHttpClient): Flow<DownloadEvent>
}
