package app.ui.handlers3

import android.view.View
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesActivity
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

/**
 * op 0 saves the subtitle settings and closes that screen. Any other value only closes the
 * downloaded-episodes screen.
 */
class SubtitleOrDownloadsClickListener(
    val receiver: androidx.appcompat.app.AppCompatActivity,
    val op: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (op) {
            0 -> {
                val act = receiver as SubtitleSettingsActivity
                // The delay is re-parsed from the text field so that a typed value is saved even
                // if it was never applied.
                act.subtitleDelay = act.parseDelay(act.binding.delayInput.text.toString())
                Prefs.subtitleFontSize = act.subtitleFontSize
                Prefs.subtitleFontColor = act.subtitleFontColor
                Prefs.subtitleBgOpacity = act.subtitleBgOpacity
                Prefs.subtitleBottomPadding = act.subtitleBottomPadding
                Prefs.subtitleFontStyle = act.subtitleFontStyle
                Prefs.subtitleDelay = act.subtitleDelay

                // Each secondary value is saved only when its flag is set. Otherwise a sentinel
                // (-1, -1f or an empty string) is stored to mark it as unset.
                if (act.fontSizeLoaded) {
                    Prefs.subtitleSecFontSize = act.subtitleSecFontSize
                } else {
                    Prefs.subtitleSecFontSize = -1f
                }
                if (act.bgOpacityLoaded) {
                    Prefs.subtitleSecFontColor = act.subtitleSecFontColor
                } else {
                    Prefs.subtitleSecFontColor = ""
                }
                if (act.paddingLoaded) {
                    Prefs.subtitleSecBgOpacity = act.subtitleSecBgOpacity
                } else {
                    Prefs.subtitleSecBgOpacity = -1
                }
                if (act.styleLoaded) {
                    Prefs.subtitleSecBottomPadding = act.subtitleSecBottomPadding
                } else {
                    Prefs.subtitleSecBottomPadding = -1f
                }
                if (act.secondaryFontTouched) {
                    Prefs.subtitleSecFontStyle = act.subtitleSecFontStyle
                } else {
                    Prefs.subtitleSecFontStyle = -1
                }

                // The screen closes only after every preference has been written.
                act.finish()
            }
            else -> {
                val act = receiver as DownloadedEpisodesActivity
                act.finish()
            }
        }
    }
}
