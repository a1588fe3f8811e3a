package app.ui.handlers

import S7.y0_2

/**
 * kind 0 calls the boolean callback with true. Any other kind creates the bundles and
 * named_queries tables.
 */
internal class TaskRunnable(private val payload: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val callback = payload as (Boolean) -> Unit
                callback(true)
            }
            else -> {
                val db = (payload as y0_2).a
                // Neither statement has IF NOT EXISTS, so each fails if its table already exists.
                db.execSQL("CREATE TABLE bundles (bundle_id TEXT PRIMARY KEY, create_time_seconds INTEGER, create_time_nanos INTEGER, schema_version INTEGER, total_documents INTEGER, total_bytes INTEGER)")
                db.execSQL("CREATE TABLE named_queries (name TEXT PRIMARY KEY, read_time_seconds INTEGER, read_time_nanos INTEGER, bundled_query_proto BLOB)")
            }
        }
    }
}
