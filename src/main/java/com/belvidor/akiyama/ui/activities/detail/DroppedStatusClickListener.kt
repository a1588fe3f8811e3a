/*
 * Marks the anime shown in DetailActivity as DROPPED through the view model, shows the
 * status-updated toast, then dismisses the bottom sheet that held the button.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import com.belvidor.akiyama.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class DroppedStatusClickListener(
    private val activity: DetailActivity,
    private val bottomSheetDialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.viewModel.updateStatus("DROPPED", activity.anime)
        activity.showToast(activity.getString(R.string.anime_status_updated))
        bottomSheetDialog.dismiss()
    }
}
