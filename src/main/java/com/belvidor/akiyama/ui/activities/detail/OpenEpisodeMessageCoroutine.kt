/*
 * Shows a toast saying no stream was found, through the detail activity's showToast helper.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.R

class OpenEpisodeMessageCoroutine(private val activity: DetailActivity) {
    fun execute() {
        val msg = activity.getString(R.string.msg_stream_not_found)
        activity.showToast(msg)
    }
}
