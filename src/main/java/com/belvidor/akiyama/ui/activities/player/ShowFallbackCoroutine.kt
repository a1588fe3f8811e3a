package com.belvidor.akiyama.ui.activities.player

/** Coroutine del cambio de episodio cuando no se pudo obtener el video. */
fun showFallbackCoroutine(activity: PlayerActivity) {
    // Same error display as applyWatchResponse shows for a missing URL.
    activity.showVideoLoadError()
}
