/*
 * Click listener for the remove button of a continue-watching dialog. It deletes the progress that
 * matches both the anime id and the episode title, rebuilds the continue-watching row, shows a
 * confirmation toast and dismisses the dialog.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.data.utils.WatchProgressManager

class WatchProgressRemoveListener(private val fragment: HomeFragment, private val progress: WatchProgress, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        WatchProgressManager.removeProgress(fragment.requireContext(), progress.animeId, progress.episodeTitle)
        fragment.setupContinueWatching()
        fragment.showToast(fragment.getString(R.string.tv_history_removed))
        dialog.dismiss()
    }
}
