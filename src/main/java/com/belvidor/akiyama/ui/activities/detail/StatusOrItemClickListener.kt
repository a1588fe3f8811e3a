/*
 * Selector 0 marks the DetailActivity's anime as COMPLETED, shows a toast and dismisses the
 * BottomSheetDialog payload. Any other value passes the MainScreenContent payload to the
 * HomeContentAdapter's onItemClick. Target and payload are cast without a check, so both must
 * match the selector.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.listing.HomeContentAdapter

class StatusOrItemClickListener(
    private val selector: Int,
    private val target: Any,
    private val payload: Any
) : View.OnClickListener {
    override fun onClick(it: View?) = when (selector) {
        0 -> {
            val activity = target as DetailActivity
            val dialog = payload as BottomSheetDialog
            activity.viewModel.updateStatus("COMPLETED", activity.anime)
            activity.showToast(activity.getString(R.string.status_updated))
            dialog.dismiss()
        }
        else -> {
            (target as HomeContentAdapter).onItemClick.invoke(payload as MainScreenContent)
        }
    }
}
