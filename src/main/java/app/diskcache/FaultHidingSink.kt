package app.diskcache

import F9.J_2
import F9.e_2
import F9.n_2
import java.io.IOException

/**
 * Reports write, flush and close failures to onError instead of throwing them to the caller.
 */
internal class FaultHidingSink(delegate: J_2, onError: UiCallback) : n_2(delegate) {
    private val onError: (IOException) -> Unit = onError
    private var hasErrors = false

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            // Once set, the flag is never cleared, so every later write is skipped for the life of
            // this sink.
            hasErrors = true
            onError(e)
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            hasErrors = true
            onError(e)
        }
    }

    override fun write(source: e_2, byteCount: Long) {
        // After a failure the remaining bytes are skipped instead of written.
        if (hasErrors) {
            source.d(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            hasErrors = true
            onError(e)
        }
    }
}
