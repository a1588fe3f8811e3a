/*
 * Performs one of two activity actions chosen by op, with the receiver cast to the matching
 * activity. Op 0 restores subtitle settings to defaults in the SubtitleSettingsActivity fields and
 * redraws its controls and preview. Any other op asks DownloadedEpisodesActivity to confirm
 * marking its selected episodes as watched.
 */
package app.ui.handlers3

import android.view.View
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesActivity
import com.belvidor.akiyama.ui.activities.downloads.episodes.MarkAllDownloadedEpisodesWatchedAction
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity
import app.schedule2.DialogHelper

class ResetOrDeleteClickListener(
    val receiver: androidx.appcompat.app.AppCompatActivity,
    val op: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (op) {
            0 -> {
                val act = receiver as SubtitleSettingsActivity
                // Default values: font size 0.0533, color "#FFFFFF", background 0, padding 0.08, style 0, delay 0
                act.subtitleFontSize = 0.0533f
                act.subtitleFontColor = "#FFFFFF"
                act.subtitleBgOpacity = 0
                act.subtitleBottomPadding = 0.08f
                act.subtitleFontStyle = 0
                act.subtitleDelay = 0L
                // Only the two font paths are cleared in Prefs here; the other defaults stay in
                // the activity fields until the save click writes them.
                Prefs.setCustomSubtitleFontPath(null)
                act.subtitleSecFontSize = -1f
                act.subtitleSecFontColor = ""
                act.subtitleSecBgOpacity = -1
                act.subtitleSecBottomPadding = -1f
                act.subtitleSecFontStyle = -1
                Prefs.setCustomSubtitleSecFontPath(null)
                // With these flags false, a later save stores the -1, -1f or empty sentinels
                // instead of the secondary fields set above.
                act.fontSizeLoaded = false
                act.bgOpacityLoaded = false
                act.paddingLoaded = false
                act.styleLoaded = false
                act.secondaryFontTouched = false
                act.setupPrimaryControls()
                act.applyPreviewStyle()
            }
            else -> {
                val act = receiver as DownloadedEpisodesActivity
                val adapter = act.adapter
                val currentList = adapter.currentList
                // Keeps list order and only the entries whose episodeId is in selectedEpisodeIds;
                // when none match, the click shows no dialog.
                val selectedEpisodes = currentList.filterTo(ArrayList()) { adapter.selectedEpisodeIds.contains(it.episodeId) }
                if (selectedEpisodes.isNotEmpty()) {
                    DialogHelper.showConfirmDialog(
                        context = act,
                        title = act.getString(R.string.mark_selected_as_watched),
                        message = act.getString(R.string.are_you_sure_mark_selected_watched),
                        positiveButtonText = act.getString(R.string.mark_watched),
                        negativeButtonText = act.getString(R.string.cancel),
                        onConfirm = MarkAllDownloadedEpisodesWatchedAction(selectedEpisodes, act)
                    )
                }
            }
        }
    }
}
