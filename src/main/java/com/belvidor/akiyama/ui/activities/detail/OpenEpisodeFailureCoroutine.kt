/*
 * Shows a toast saying the server connection failed, using the detail activity's showToast helper.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.R

class OpenEpisodeFailureCoroutine(private val activity: DetailActivity) {
    fun execute() {
        val msgRes = R.string.msg_failed_connect_server
        activity.showToast(activity.getString(msgRes))
    }
}
