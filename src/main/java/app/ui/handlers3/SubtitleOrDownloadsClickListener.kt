/*
 * On op 0, saves the SubtitleSettingsActivity state to Prefs and finishes it: every primary
 * subtitle value is written, and each secondary value is written or replaced by a sentinel
 * depending on the activity's load and touch flags. Any other op only finishes
 * DownloadedEpisodesActivity without saving anything.
 */
package app.ui.handlers3

import android.view.View
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesActivity
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

class SubtitleOrDownloadsClickListener(
    val receiver: androidx.appcompat.app.AppCompatActivity,
    val op: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (op) {
            0 -> {
                val act = receiver as SubtitleSettingsActivity
                // Parsing the delay field first makes a typed value replace whatever subtitleDelay
                // held from the step buttons.
                act.subtitleDelay = act.parseDelay(act.binding.delayInput.text.toString())
                Prefs.setSubtitleFontSize(act.subtitleFontSize)
                Prefs.setSubtitleFontColor(act.subtitleFontColor)
                Prefs.setSubtitleBgOpacity(act.subtitleBgOpacity)
                Prefs.setSubtitleBottomPadding(act.subtitleBottomPadding)
                Prefs.setSubtitleFontStyle(act.subtitleFontStyle)
                Prefs.setSubtitleDelay(act.subtitleDelay)

                // Each secondary value is written only when its gating flag is true; otherwise the
                // -1, -1f or empty-string sentinel is stored, matching what the reset in
                // ResetOrDeleteClickListener leaves behind.
                if (act.fontSizeLoaded) {
                    Prefs.setSubtitleSecFontSize(act.subtitleSecFontSize)
                } else {
                    Prefs.setSubtitleSecFontSize(-1f)
                }
                if (act.bgOpacityLoaded) {
                    Prefs.setSubtitleSecFontColor(act.subtitleSecFontColor)
                } else {
                    Prefs.setSubtitleSecFontColor("")
                }
                if (act.paddingLoaded) {
                    Prefs.setSubtitleSecBgOpacity(act.subtitleSecBgOpacity)
                } else {
                    Prefs.setSubtitleSecBgOpacity(-1)
                }
                if (act.styleLoaded) {
                    Prefs.setSubtitleSecBottomPadding(act.subtitleSecBottomPadding)
                } else {
                    Prefs.setSubtitleSecBottomPadding(-1f)
                }
                if (act.secondaryFontTouched) {
                    Prefs.setSubtitleSecFontStyle(act.subtitleSecFontStyle)
                } else {
                    Prefs.setSubtitleSecFontStyle(-1)
                }

                act.finish()
            }
            else -> {
                val act = receiver as DownloadedEpisodesActivity
                act.finish()
            }
        }
    }
}
