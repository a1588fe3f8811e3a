package app.ui.handlers

/**
 * kind 0 calls the boolean callback with true. Any other kind stood for Firestore's SQLiteSchema.
 */
internal class TaskRunnable(private val payload: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val callback = payload as (Boolean) -> Unit
                callback(true)
            }
            else -> {
                // Stood for Firestore's SQLiteSchema, which Firestore keeps internal.
                throw UnsupportedOperationException("Firestore SQLiteSchema is internal")
            }
        }
    }
}
