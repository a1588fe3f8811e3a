package com.belvidor.akiyama.ui.activities.manga

/**
 * Load state of the reader's current chapter.
 */
enum class LoadState {
    LOADING,
    SUCCESS,
    ERROR
}
