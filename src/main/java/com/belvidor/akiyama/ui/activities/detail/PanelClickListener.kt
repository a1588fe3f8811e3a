/*
 * Routes a click by mode: 0 shows or hides the options card in DetailActivity, 1 opens a chapter
 * picker sheet in MangaReaderActivity, and any other value opens TvSubtitleSettingsActivity from
 * TvSettingsActivity. In mode 0 the card's current visibility decides the action, so the same
 * button both opens and closes it, and the rows shown depend on whether the anime is a manga. A
 * target of the wrong activity type for its mode throws ClassCastException.
 */
package com.belvidor.akiyama.ui.activities.detail

import app.adapters.ChapterAdapter
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.manga.ChapterSelectListener
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

class PanelClickListener(
    private val target: AppCompatActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // DetailActivity: Open options panel
                val activity = target as DetailActivity
                if (activity.binding.optionsCard.visibility == View.VISIBLE) {
                    activity.hideOptionsPanel()
                } else {
                    // The anime may not be loaded yet
                    val isManga = try {
                        // Reading anime before it is set throws
                        // UninitializedPropertyAccessException, which is treated here as not a
                        // manga, so all three rows are shown.
                        activity.anime.type == "Manga"
                    } catch (e: UninitializedPropertyAccessException) {
                        false
                    }
                    if (isManga) {
                        // A manga shows only the search row, while any other type shows the
                        // action, search and sort rows.
                        activity.binding.actionLayout.visibility = View.GONE
                        activity.binding.searchLayout.visibility = View.VISIBLE
                        activity.binding.sortLayout.visibility = View.GONE
                    } else {
                        activity.binding.actionLayout.visibility = View.VISIBLE
                        activity.binding.searchLayout.visibility = View.VISIBLE
                        activity.binding.sortLayout.visibility = View.VISIBLE
                    }
                    // Alpha is set to 0 before the card becomes visible, so it fades in over 150
                    // ms and does not first appear at full opacity.
                    activity.binding.optionsCard.alpha = 0f
                    activity.binding.optionsCard.visibility = View.VISIBLE
                    activity.binding.optionsCard.animate().alpha(1.0f).setDuration(150).start()
                    // The options button turns to 90 degrees while the card is open.
                    activity.binding.btnOptions.animate().rotation(90.0f).start()
                }
            }
            1 -> {
                // MangaReaderActivity: Chapter select fab
                val activity = target as MangaReaderActivity
                // With no chapters the click does nothing, and no sheet is created.
                if (activity.episodes.isNotEmpty()) {
                    val bottomSheetDialog = BottomSheetDialog(activity)
                    val sheetView = LayoutInflater.from(activity).inflate(R.layout.bottom_sheet_models, null)
                    bottomSheetDialog.setContentView(sheetView)
                    val recyclerView = sheetView.findViewById<RecyclerView>(R.id.recycler_sheet)
                    // Chapters are laid out five per row.
                    recyclerView.layoutManager = GridLayoutManager(activity, 5)
                    // If the bookmarks value has not been set yet, the adapter receives an empty
                    // set instead of null.
                    val viewed = activity.viewModel.bookmarks.value ?: emptySet()
                    recyclerView.adapter = ChapterAdapter(
                        activity.episodes,
                        viewed,
                        activity.currentIndex,
                        ChapterSelectListener(bottomSheetDialog, activity)
                    )
                    bottomSheetDialog.show()
                }
            }
            else -> {
                // TvSettingsActivity: Subtitle card
                val activity = target as TvSettingsActivity
                // This branch only starts the subtitle settings screen and does not finish the
                // settings activity, so back returns to it.
                activity.startActivity(Intent(activity, TvSubtitleSettingsActivity::class.java))
            }
        }
    }
}
