/*
 * Shows the episodes_queued_toast string as a toast on the detail activity.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.R

internal fun BatchStartToast(activity: DetailActivity) {
    activity.showToast(activity.getString(R.string.episodes_queued_toast))
}
