package app.tv.ui

import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class DeferredActionRunnable(private val target: Any, private val kind: Int): java.lang.Runnable {
    override fun run() {
        // Kind 0 expects a TvDetailsActivity and any other kind expects r5.s_2; the wrong target
        // type throws ClassCastException.
        when (kind) {
            0 -> {
                val act = target as TvDetailsActivity
                act.binding.primaryButton.requestFocus()
            }
            else -> {
                val holder = target as r5.s_2
                holder.m.start()
            }
        }
    }
}
