package com.belvidor.akiyama

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import com.google.firebase.FirebaseApp
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * What the device and the outside world do around the program under Robolectric: the API stand-in
 * (stubs/api-server) runs on a free loopback port with ApiConfig pointed at it, FirebaseApp starts
 * as the manifest's FirebaseInitProvider starts it, and each activity the program starts is
 * launched as the system would launch it.
 */
object AppHost {
    val baseUrl: String by lazy {
        // A test in another Robolectric sandbox (native graphics) loads this object again: one stand-in serves both.
        System.getProperty("akiyama.baseUrl")?.let { return@lazy it }
        val port = ServerSocket(0).use { it.localPort }
        val server = ProcessBuilder("java", "stubs/api-server/ApiServer.java", "$port")
            .directory(File(".")).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
        val base = "http://127.0.0.1:$port/"
        mapOf("baseUrl" to base, "githubUrl" to "${base}github/", "anilistUrl" to "${base}meta", "fillerUrl" to "${base}filler/",
            "anilistGraphQlUrl" to "${base}anilist/graphql", "malUrl" to "${base}mal/", "malApiUrl" to "${base}mal/",
            "deepgramUrl" to "${base}deepgram/v1/listen")
            .forEach { (key, url) -> System.setProperty("akiyama.$key", url) }
        val deadline = System.currentTimeMillis() + 60_000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(server.isAlive && System.currentTimeMillis() < deadline) { "API stand-in did not start" }
            Thread.sleep(200)
        }
        base
    }

    fun start() {
        baseUrl
        launched.clear()
        val app = RuntimeEnvironment.getApplication()
        // Robolectric makes a new application for each test, as a new install: FirebaseApp follows it.
        if (FirebaseApp.getApps(app).firstOrNull()?.applicationContext !== app) {
            FirebaseApp.clearInstancesForTest()
            FirebaseApp.initializeApp(app)
        }
        // So does FileProvider, which keeps each authority's roots (in the old install's data dir) for the process.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** Runs the main looper while background work goes on, until [done] holds or time is up. */
    fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            // The program's clock runs with the wall clock, so its timers and countdowns fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** The next activity that the program started, waiting for it. */
    fun nextStarted(timeoutMs: Long = 30_000): Intent? {
        var next: Intent? = null
        waitFor(timeoutMs) { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        return next
    }

    private val launched = mutableListOf<ActivityController<out Activity>>()

    /** Launches the activity an intent names, as the system would. */
    fun launch(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).also { launched += it }.setup().get()
    }

    /** The controller of a launched activity, to stop it or to make it again as a turn of the screen does. */
    fun controller(activity: Activity) = launched.first { it.get() === activity }

    /** Destroys the launched activities, so that no work of theirs runs on into the next test. */
    fun closeAll() {
        launched.asReversed().forEach { it.close() }
        launched.clear()
    }
}
