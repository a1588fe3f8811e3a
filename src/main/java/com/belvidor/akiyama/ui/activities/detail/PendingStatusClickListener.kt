/*
 * Marks the current anime as PENDING through the view model, then shows a status-updated toast and
 * dismisses the bottom sheet it came from.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import com.belvidor.akiyama.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class PendingStatusClickListener(
    private val activity: DetailActivity,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(it: View?) {
        activity.viewModel.updateStatus("PENDING", activity.anime)
        activity.showToast(activity.getString(R.string.status_updated))
        dialog.dismiss()
    }
}
