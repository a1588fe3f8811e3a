/*
 * Click listener for the remove button of a continue-reading dialog. It deletes the stored
 * progress for the manga's mangaId, rebuilds the continue-reading row so the entry disappears,
 * shows a confirmation toast and closes the dialog.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.ReadProgress
import com.belvidor.akiyama.data.utils.ReadProgressManager

class ReadProgressRemoveListener(private val fragment: HomeFragment, private val progress: ReadProgress, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        ReadProgressManager.removeProgress(fragment.requireContext(), progress.mangaId)
        fragment.setupContinueReading()
        fragment.showToast(fragment.getString(R.string.tv_history_removed))
        dialog.dismiss()
    }
}
