/*
 * Handles a back or dismiss tap by clearing the first selected dub, sub or raw choice, in that
 * order, and finishes the activity only when none of the three is selected.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View

internal class BackOrDismissClickListener(private val activity: DetailActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when {
            activity.viewModel.dubSelectedLive.value == true -> activity.viewModel.setDubSelected(false)
            activity.viewModel.subSelectedLive.value == true -> activity.viewModel.setSubSelected(false)
            activity.viewModel.rawSelectedLive.value == true -> activity.viewModel.setRawSelected(false)
            else -> activity.finish()
        }
    }
}
