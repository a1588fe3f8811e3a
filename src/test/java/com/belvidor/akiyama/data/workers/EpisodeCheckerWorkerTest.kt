/*
 * Builds EpisodeCheckerWorker through the application's worker factory, as WorkManager would, and
 * runs doWork directly against the test API's latest episodes. A favourite inserted into the app's
 * database decides which new episode is kept. The test checks the stored notification row, the
 * posted notification and the detail intent it opens. A second run must add neither a row nor a
 * notification.
 */
package com.belvidor.akiyama.data.workers

import android.app.NotificationManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.belvidor.akiyama.AkiyamaApplication
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.persistence.SyncEntryPoint
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.google.common.util.concurrent.Futures
import dagger.hilt.android.EntryPointAccessors
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The periodic new-episode check, built by the application's worker factory, against the stand-in's latest episodes. */
@RunWith(RobolectricTestRunner::class)
class EpisodeCheckerWorkerTest {
    private val app = RuntimeEnvironment.getApplication() as AkiyamaApplication
    private val db by lazy { EntryPointAccessors.fromApplication(app, SyncEntryPoint::class.java).database() }

    @Before
    fun host() {
        AppHost.start()
        // Spanish matches the "es" language of the inserted favourite and of the notification rows
        // read back below.
        Prefs.language = AppLanguage.SPANISH
    }

    /** One run of the worker as WorkManager would start it through the application's factory. */
    private fun check() {
        // One single-thread executor backs both the serial background executor and the task
        // executor handed to the worker.
        val executor = WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())
        // Random work id, empty input, no tags, default runtime extras, run attempt 0 and
        // generation 0. The two trailing lambdas are the progress and foreground updaters, and
        // both return already-completed futures.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor.serialTaskExecutor, executor, app.workerFactory, { _, _, _ -> Futures.immediateVoidFuture() },
            { _, _, _ -> Futures.immediateVoidFuture() })
        // The cast fails the test if the factory hands back any other worker type for this class
        // name.
        val worker = app.workerFactory.createWorker(app, EpisodeCheckerWorker::class.java.name, params) as EpisodeCheckerWorker
        // doWork is called directly under runBlocking, and each run must report success.
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
    }

    @Test
    fun aNewEpisodeOfAFavouriteIsStoredAndNotifiedOnce() {
        // The stand-in lists the last episode of each of its anime; only Iron Tea is a favourite.
        runBlocking { db.favoritesDao().insertFavorites(FavoritesEntity(id = "iron-tea", title = "Iron Tea", language = "es")) }
        check()
        // Reads the stored Spanish notification rows as "animeId episodeNumber", e.g. "iron-tea
        // 1".
        val stored = { runBlocking { db.notificationDao().getAllSuspend("es") }.map { it.animeId + " " + it.episodeNumber } }
        assertEquals(listOf("iron-tea 1"), stored())
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // single fails if anything other than exactly one notification was posted.
        val posted = manager.allNotifications.single()
        // The shadow exposes the intent saved inside the notification's PendingIntent.
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(DetailActivity::class.java.name, open.component!!.className)
        assertEquals("iron-tea", open.getParcelableExtra<Anime>("anime-parcelable")!!.id)

        // Dismissed, the same episode is neither stored nor posted again.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        check()
        assertEquals(listOf("iron-tea 1"), stored())
        assertTrue(manager.allNotifications.isEmpty())
    }
}
