package app.gate.handlers

import androidx.lifecycle.f0_2
import app.auth.User
import app.persistence.MigrationFlagReader
import app.persistence.OverlayBuilder
import app.persistence.OverlayMigrationManager
import app.persistence.SqlMutationQueue
import app.sheet.AutoDismissSheet
import app.trace.TraceHelper
import app.typeface.TypefaceFactory
import app.typeface.TypefaceUtil
import com.belvidor.akiyama.ui.activities.gate.InitialGateActivity

class DispatchTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The session task and the timer can finish in either order. If this runs first,
            // verificationReady is false and GateCountdownTimer.onFinish makes the call later.
            0 -> if ((target as InitialGateActivity).verificationReady) target.verifySession()
            1 -> {
                // A one-element array lets MigrationFlagReader set the flag from inside the
                // forEach callback.
                val dediMigration = booleanArrayOf(false)
                val manager = (target as OverlayMigrationManager).persistence
                manager.query("SELECT migration_name FROM data_migrations").forEach(MigrationFlagReader(dediMigration))
                if (dediMigration[0]) {
                    // Each uid appears once, so each user's overlays are rebuilt once.
                    val hashes = HashSet<String>()
                    manager.query("SELECT DISTINCT uid FROM mutation_queues").startQuery().use { c -> while (c.moveToNext()) hashes.add(c.getString(0)) }
                    for (uid in hashes) {
                        val key = User(uid)
                        val queue = manager.getMutationQueue(key, manager.getIndexManager(key))
                        // Collects the keys touched by every batch in this user's queue. Overlays
                        // are rebuilt only for those documents.
                        val edits = HashSet<Any>()
                        for (frag in (queue as SqlMutationQueue).getAllBatches()) edits.addAll(frag.getKeys())
                        val overlayCache = manager.getOverlayCache(key)
                        val indexManager = manager.getIndexManager(key)
                        val documentCache = manager.remoteDocumentCache
                        OverlayBuilder(documentCache, queue, overlayCache, indexManager).buildOverlays(documentCache.getAll(edits))
                    }
                    // Deleted only after every user is processed. An exception earlier keeps the
                    // row, so the migration runs again next time.
                    manager.execute("DELETE FROM data_migrations WHERE migration_name = ?", "BUILD_OVERLAYS")
                }
            }
            2 -> {
                val sheet = target as AutoDismissSheet
                if (sheet.isOpen()) {
                    sheet.close(true, false)
                }
            }
            else -> {
                val loader = target as androidx.emoji2.text.g_2.b_2
                val lock = loader.d
                // With no callback registered there is no one to deliver to, so the fetch is
                // skipped.
                synchronized(lock) { if (loader.h == null) return }
                try {
                    val result = loader.d()
                    val code = result.resultCode
                    if (code == 2) {
                        // Code 2 only takes and releases the lock
                        synchronized(loader.d) {}
                    }
                    // Every code other than 0 fails, including 2 after it has taken and released
                    // the lock.
                    if (code != 0) throw RuntimeException("fetchFonts result is not OK. ($code)")
                    // Each begin is paired with an end in finally, so both sections close even
                    // when building throws.
                    val repo = try {
                        TraceHelper.Section.begin("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val face = TypefaceFactory.impl.create(loader.a, arrayOf(result), 0)
                        val metadata = TypefaceUtil.mapFile(loader.a, result.uri)
                        // Both the typeface and the mapped file are required.
                        if (metadata == null || face == null) throw RuntimeException("Unable to open file.")
                        try {
                            TraceHelper.Section.begin("EmojiCompat.MetadataRepo.create")
                            androidx.emoji2.text.h_2(face, f0_2.c(metadata))
                        } finally {
                            TraceHelper.Section.end()
                        }
                    } finally {
                        TraceHelper.Section.end()
                    }
                    // The callback is read under the lock because it may be null by now.
                    // loader.b() runs on both the success and failure paths.
                    synchronized(loader.d) { loader.h?.b(repo) }
                    loader.b()
                } catch (t: Throwable) {
                    synchronized(loader.d) { loader.h?.a(t) }
                    loader.b()
                }
            }
        }
    }
}
