/*
 * Click handler for a status sheet option: asks the fragment's view model to set this favorite's
 * status to PAUSED by id, then closes the sheet.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import android.view.View

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.google.android.material.bottomsheet.BottomSheetDialog

class PausedOptionListener(
    private val fragment: FavoritesFragment,
    private val anime: FavoritesEntity,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.updateStatus(anime.id, "PAUSED")
        dialog.dismiss()
    }
}
