/*
 * Ends an episode download in the UI. It re-enables the toolbar container and shows a success or
 * error toast based on allSuccess. It touches views, so callers must be on the main thread.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.R

internal suspend fun showDownloadResultCoroutine(
    activity: DetailActivity,
    allSuccess: Boolean
) {
    activity.binding.toolbarContainer.isEnabled = true
    if (allSuccess) {
        activity.showToast(activity.getString(R.string.all_episodes_downloaded))
    } else {
        activity.showToast(activity.getString(R.string.error_downloading_episode))
    }
}
