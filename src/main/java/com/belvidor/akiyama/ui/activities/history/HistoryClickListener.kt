/*
 * Serves the history screen's clear action by asking for confirmation before anything is deleted.
 * The work is handed to DialogHelper.showConfirmDialog as a trailing lambda, and only that lambda
 * calls clearHistory on the view model.
 */
package com.belvidor.akiyama.ui.activities.history

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.belvidor.akiyama.R
import app.schedule2.DialogHelper

// Action 0 asks to clear the history; any other action closes the activity.
class HistoryClickListener(val activity: FragmentActivity, val action: Int) : View.OnClickListener {
    override fun onClick(currentView: View?) {
        when (action) {
            0 -> {
                // This cast throws ClassCastException if action 0 is used with any activity other
                // than HistoryActivity.
                val historyActivity = activity as HistoryActivity
                DialogHelper.showConfirmDialog(
                    historyActivity,
                    historyActivity.getString(R.string.clear_history),
                    historyActivity.getString(R.string.delete_all_confirm),
                    historyActivity.getString(R.string.yes_delete),
                    historyActivity.getString(R.string.cancel)
                ) {
                    // Runs inside the lambda given to the dialog, so the tap alone deletes
                    // nothing.
                    historyActivity.viewModel.clearHistory()
                }
            }
            else -> activity.finish()
        }
    }
}
