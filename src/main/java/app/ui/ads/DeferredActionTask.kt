package app.ui.ads

import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity

class DeferredActionTask(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val act = target as AdVisualizerActivity
                if (!act.isDestroyed && !act.isFinishing) {
                    act.isClosed = true
                    act.loadAdPage()
                }
            }
            1 -> {
                // Stood for AppCompatDelegate's app-locale sync, whose delegate list and stored
                // locales AppCompat keeps private.
                throw UnsupportedOperationException("AppCompatDelegate locale sync is private")
            }
            else -> {
                // Stood for an ExoPlayer StyledPlayerControlView call that the minified build
                // leaves unnamed.
                throw UnsupportedOperationException("unnamed StyledPlayerControlView call")
            }
        }
    }
}
