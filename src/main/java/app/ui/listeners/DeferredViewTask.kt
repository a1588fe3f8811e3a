/*
 * Runnable that, for kind 0, hides the loading overlay of a PlayerActivity target and clears the
 * animation on its progress image.
 */
package app.ui.listeners

import android.view.View

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class DeferredViewTask(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as PlayerActivity
                val loadingOverlay = activity.findViewById<android.view.View>(R.id.loadingOverlay)
                val loadingProgress = activity.findViewById<android.widget.ImageView>(R.id.loadingProgress)
                // The overlay may be absent from the current layout. In that case nothing is
                // hidden and the progress animation keeps running too.
                if (loadingOverlay != null) {
                    loadingOverlay.visibility = View.GONE
                    loadingProgress?.clearAnimation()
                }
            }
            else -> {
                // Stood for Firestore's SQLiteSchema, which the library keeps package-private.
                throw UnsupportedOperationException("Firestore SQLiteSchema is package-private")
            }
        }
    }
}
