/*
 * Forwards writes, flushes and closes to the delegate sink, but catches any IOException from them,
 * sets hasErrors and hands the exception to onError instead of throwing.
 */
package app.diskcache

import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import java.io.IOException

internal class FaultHidingSink(delegate: Sink, onError: UiCallback) : ForwardingSink(delegate) {
    /**
     * UiCallback takes Any?, so it fits this (IOException) -> Unit slot.
     */
    private val onError: (IOException) -> Unit = onError
    private var hasErrors = false

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            hasErrors = true
            onError(e)
        }
    }

    /**
     * Only write checks hasErrors; flush and close still reach the delegate after a failure.
     */
    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            hasErrors = true
            onError(e)
        }
    }

    override fun write(source: Buffer, byteCount: Long) {
        // After a failure the remaining bytes are skipped instead of written.
        if (hasErrors) {
            source.skip(byteCount)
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
