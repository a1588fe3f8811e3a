package app.tv.ui

import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class DeferredActionRunnable(private val target: Any, private val kind: Int): java.lang.Runnable {
    override fun run() {
        // Kind 0 expects a TvDetailsActivity; the wrong target type throws ClassCastException.
        when (kind) {
            0 -> {
                val act = target as TvDetailsActivity
                act.binding.primaryButton.requestFocus()
            }
            else -> {
                // The other kind started an animator held by a minified library-internal class
                // (r5.s_2) that no live code passes here.
                throw UnsupportedOperationException("DeferredActionRunnable kind $kind")
            }
        }
    }
}
