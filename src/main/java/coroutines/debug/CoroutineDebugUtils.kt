package coroutines.debug

import com.google.android.datatransport.runtime.time.Clock

/**
 * Supplies the datatransport wall-time Clock for debug code and builds synthetic stack frames that label coroutine
 * boundaries in traces.
 */
object CoroutineDebugUtils: Clock {
    @JvmStatic
    fun createCoroutineFrame(s: String, e: Exception): StackTraceElement {
        // Reads the top frame of e, so e must carry at least one frame. An empty stack trace
        // throws here.
        val st = e.stackTrace[0]
        // The class becomes "_COROUTINE." plus s and the method is "_". File and line come from
        // e's top frame, so the frame points at where e was created.
        return StackTraceElement("_COROUTINE.$s", "_", st.fileName, st.lineNumber)
    }

    /**
     * Wall-clock time, so it can jump when the device clock is changed.
     */
    override fun getTime(): Long {
        return System.currentTimeMillis()
    }
}
