/*
 * Routes a click by mode, and the mode also fixes the types expected for owner and extra. Mode 0
 * needs a DetailActivity and a BottomSheetDialog and sets the anime's status to PAUSED. Any other
 * value needs an AnimeAdapter and an Anime and forwards the item click to the adapter. Mismatched
 * types throw ClassCastException.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.listing.AnimeAdapter

class StatusDialogClickListener(
    private val mode: Int,
    private val owner: Any,
    private val extra: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Dialog: PAUSED
                val activity = owner as DetailActivity
                val bottomSheetDialog = extra as BottomSheetDialog
                activity.viewModel.updateStatus("PAUSED", activity.anime)
                activity.showToast(activity.getString(R.string.anime_status_updated))
                bottomSheetDialog.dismiss()
            }
            else -> {
                // Anime item click
                val adapter = owner as AnimeAdapter
                val anime = extra as Anime
                adapter.onAnimeClick(anime)
            }
        }
    }
}
