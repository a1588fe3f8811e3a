package app.ui.handlers

import app.tv.home.TvSearchFragment
import kotlin.jvm.internal.Ref

/**
 * kind 0 reports an exception as false plus its message. kind 1 posts to the search container only
 * when the counter is 4. Other kinds stood for a library listener.
 */
internal class MultiActionRunnable(private val kind: Int, private val first: Any, private val second: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val callback = first as (Boolean, String?) -> Unit
                val e = second as Exception
                // message may be null, so the callback must accept a null string.
                callback(false, e.message)
            }
            1 -> {
                val state = first as Ref.IntRef
                // Any counter value other than 4 makes this a no-op.
                if (state.element == 4) {
                    val fragment = second as TvSearchFragment
                    // Stood for an unnamed runnable of an older TV search, which no live code posts.
                    throw UnsupportedOperationException("unnamed TV search runnable for ${fragment.binding}")
                }
            }
            else -> {
                // Stood for a library listener handed its payload, which the library keeps internal.
                throw UnsupportedOperationException("library listener payload is internal")
            }
        }
    }
}
