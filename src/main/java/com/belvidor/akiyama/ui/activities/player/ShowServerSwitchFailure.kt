/*
 * Reports a failed server switch through the player's standard video-load error.
 */
package com.belvidor.akiyama.ui.activities.player

fun showServerSwitchFailure(activity: PlayerActivity) {
    activity.showVideoLoadError()
}
