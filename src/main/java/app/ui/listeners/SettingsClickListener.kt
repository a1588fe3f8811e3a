/*
 * Handles four click actions by code. On the player it flips loop mode and announces it, and on
 * the detail screen it shows or hides the history list. It sets manga read mode 3 on the reader,
 * and for any other code it lowers a subtitle delay by 250 ms.
 */
package app.ui.listeners

import android.view.View
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity
import androidx.appcompat.app.AppCompatActivity

class SettingsClickListener(val target: AppCompatActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> { // PlayerActivity - Loop Toggle
                val activity = target as PlayerActivity
                // The flag flips first so the caption controls, subtitle state and message all see
                // the new value.
                activity.isLoopEnabled = !activity.isLoopEnabled
                activity.updateCaptionControls()
                activity.refreshSubtitleState()
                val msgId = if (activity.isLoopEnabled) R.string.toggle_enabled else R.string.toggle_disabled
                activity.showMessage(activity.getString(msgId))
            }
            1 -> { // DetailActivity - List Toggle
                val activity = target as DetailActivity
                // Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE.
                if (activity.binding.historyList.visibility == View.VISIBLE) {
                    activity.binding.historyList.visibility = View.GONE
                } else {
                    activity.binding.historyList.visibility = View.VISIBLE
                }
            }
            2 -> { // MangaReaderActivity
                val activity = target as MangaReaderActivity
                activity.setReadMode(3)
            }
            else -> { // TvSubtitleSettingsActivity - Delay Minus
                val activity = target as TvSubtitleSettingsActivity
                activity.binding.titleInput.clearFocus()
                // There is no lower bound, so repeated presses can take the delay below zero, for
                // example from 0 to -250.
                activity.delay -= 250L
                activity.updateDelayText()
            }
        }
    }
}
