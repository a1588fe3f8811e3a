/*
 * Shows a toast with the unknown-error-while-fetching message through the detail activity's
 * showToast helper.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.R

class OpenEpisodeFallbackCoroutine(private val activity: DetailActivity) {
    fun execute() {
        val errorMsgRes = R.string.msg_unknown_error_fetching
        activity.showToast(activity.getString(errorMsgRes))
    }
}
