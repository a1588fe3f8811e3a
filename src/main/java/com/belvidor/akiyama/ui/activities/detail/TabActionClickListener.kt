/*
 * Routes a click by mode: 0 opens the AniList search sheet from DetailActivity, 1 toggles the
 * summary sheet in MangaReaderActivity, and any other value flips the preferred-audio switch in
 * TvSettingsActivity. A target of the wrong activity type for its mode throws ClassCastException.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.anilist.search.AnilistSearchBottomSheet
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

class TabActionClickListener(
    private val target: AppCompatActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // DetailActivity: open AnilistSearchBottomSheet
                val activity = target as DetailActivity
                // The options panel is hidden first, so it is closed while the search sheet is
                // open.
                activity.hideOptionsPanel()
                // The anime may not be loaded yet
                val isManga = try {
                    activity.anime.type == "Manga"
                } catch (e: UninitializedPropertyAccessException) {
                    false
                }
                // The same isManga value goes to the sheet and to AnimeCorrectionLauncher, so both
                // treat an anime that is not yet loaded as not a manga.
                val searchSheet = AnilistSearchBottomSheet(
                    isManga,
                    AnimeCorrectionLauncher(activity, isManga)
                )
                searchSheet.show(activity.supportFragmentManager, "AnilistSearchBottomSheet")
            }
            1 -> {
                // MangaReaderActivity: Summary toggle
                val activity = target as MangaReaderActivity
                // Any state other than expanded, such as collapsed or hidden, leads to expanding,
                // and the icon is swapped to match the new state.
                if (activity.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    activity.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                    activity.binding.sheetIcon.setImageResource(R.drawable.ic_show_summary)
                } else {
                    activity.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    activity.binding.sheetIcon.setImageResource(R.drawable.ic_hide_summary)
                }
            }
            else -> {
                // TvSettingsActivity: Audio type card
                val activity = target as TvSettingsActivity
                activity.binding.switchPreferredAudio.isChecked = !activity.binding.switchPreferredAudio.isChecked
                // Checked stores DUB and unchecked stores SUB; the value is read after the flip,
                // so the saved value matches the switch.
                Prefs.setPreferredAudio(if (activity.binding.switchPreferredAudio.isChecked) "DUB" else "SUB")
                val prefs = activity.getSharedPreferences("player_prefs", android.content.Context.MODE_PRIVATE)
                // Every audio change also removes smart_server_type from the player_prefs file,
                // and apply() writes that change asynchronously.
                prefs.edit().remove("smart_server_type").apply()
            }
        }
    }
}
