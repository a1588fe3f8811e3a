/*
 * Maps each stored download row for the given show to its episode number, reading through the app
 * database.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Context
import com.belvidor.akiyama.data.persistence.SyncEntryPoint
import dagger.hilt.android.EntryPointAccessors

/**
 * Reads the downloads table for one show.
 */
class DownloadsManager(private val context: Context) {
    fun getDownloadedEpisodeForShow(show: String): List<String> {
        // The database is reached through a Hilt entry point on the application context, since
        // this class has no injected fields. getEpisodesForAnimeSync returns rows directly rather
        // than a stream or suspend result, so the query runs on the calling thread.
        val database = EntryPointAccessors.fromApplication(context.applicationContext, SyncEntryPoint::class.java).database()
        return database.downloadsDao().getEpisodesForAnimeSync(show).map { it.episodeNumber }
    }
}
