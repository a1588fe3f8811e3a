package app.ui.listeners

import android.view.View

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class DeferredViewTask(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The loading animation is cleared only when the overlay view exists.
            0 -> {
                val activity = target as PlayerActivity
                val loadingOverlay = activity.findViewById<android.view.View>(R.id.loadingOverlay)
                val loadingProgress = activity.findViewById<android.widget.ImageView>(R.id.loadingProgress)
                if (loadingOverlay != null) {
                    loadingOverlay.visibility = View.GONE
                    loadingProgress?.clearAnimation()
                }
            }
            else -> {
                // Creates three tables and an index on remote_documents. remote_documents must
                // already exist. None of the statements use IF NOT EXISTS, so running this a
                // second time fails on the first CREATE TABLE.
                val db = (target as S7.y0_2).a
                db.execSQL("CREATE TABLE index_configuration (index_id INTEGER, collection_group TEXT, index_proto BLOB, PRIMARY KEY (index_id))")
                db.execSQL("CREATE TABLE index_state (index_id INTEGER, uid TEXT, sequence_number INTEGER, read_time_seconds INTEGER, read_time_nanos INTEGER, document_key TEXT, largest_batch_id INTEGER, PRIMARY KEY (index_id, uid))")
                db.execSQL("CREATE TABLE index_entries (index_id INTEGER, uid TEXT, array_value BLOB, directional_value BLOB, document_key TEXT, PRIMARY KEY (index_id, uid, array_value, directional_value, document_key))")
                db.execSQL("CREATE INDEX read_time ON remote_documents(read_time_seconds, read_time_nanos)")
            }
        }
    }
}
