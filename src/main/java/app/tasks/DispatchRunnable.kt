package app.tasks

import androidx.room.y_2
import app.tv.home.TvSearchFragment
import storage.DatabaseHolder

class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as ReaderPagerHost).updateState(2)
            1 -> {
    val sdm = target as DatabaseHolder
    // SQLite fails this if the table already exists.
    sdm.database.execSQL("CREATE TABLE remote_documents (path TEXT PRIMARY KEY, contents BLOB)")
}
            2 -> {
    val liveData = target as y_2<Any?>
    // Register the observer with the invalidation tracker only once
    if (liveData.s.compareAndSet(false, true)) {
        val invalidationTracker = liveData.l.invalidationTracker
        invalidationTracker.a(androidx.room.p_2.e_2(invalidationTracker, liveData.p))
    }
    // The outer loop repeats only if this pass produced a value and the invalid flag was set again
    // meanwhile. A pass that loses the compareAndSet leaves the work to the one that won.
    var computed: Boolean
    do {
        val computing = liveData.r
        val started = computing.compareAndSet(false, true)
        val invalid = liveData.q
        if (started) {
            try {
                var value: Any? = null
                computed = false
                // Recompute as long as the data keeps being marked invalid
                while (invalid.compareAndSet(true, false)) {
                    try {
                        value = liveData.o_3.call()
                        computed = true
                    } catch (e: Exception) {
                        throw RuntimeException("Exception while computing database live data.", e)
                    }
                }
                if (computed) {
                    liveData.i(value)
                }
            } finally {
                // Reset in finally so a thrown exception cannot leave the flag set and block every
                // later computation.
                computing.set(false)
            }
        } else {
            computed = false
        }
    } while (computed && invalid.get())
}
            else -> {
    val fragment = target as TvSearchFragment
    fragment.submitQuery()
}
        }
    }
}
