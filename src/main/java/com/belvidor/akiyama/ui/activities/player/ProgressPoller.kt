package com.belvidor.akiyama.ui.activities.player

/** Runnable que actualiza el progreso cada 250ms. */
class ProgressPoller(private val activity: PlayerActivity) : Runnable {
    override fun run() {
        activity.updateProgress()
        // It reposts itself, so it runs until removed from progressHandler. That gives four
        // updates per second.
        activity.progressHandler.postDelayed(this, 250)
    }
}
