/*
 * Runs one of four actions picked by kind and casts target to the type that action needs. The
 * actions are: toggle subtitles in the player, finish the history screen, dismiss a bottom sheet,
 * or hide the TV player container and move focus to the subtitle text.
 */
package app.ui.listeners

import android.view.View
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.history.HistoryActivity
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial

class ClickActionListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val player = target as PlayerActivity
                // The flag flips first so that the refresh, overlay, switch and message below all
                // see the new value.
                player.subtitlesEnabled = !player.subtitlesEnabled
                player.refreshSubtitles()
                player.reapplyOverlay()
                val sw = player.findViewById<SwitchMaterial>(R.id.subtitlesSwitch)
                // findViewById returns null when the layout has no such view, and the safe call
                // skips the update then.
                sw?.isChecked = player.subtitlesEnabled
                val msg = player.getString(if (player.subtitlesEnabled) R.string.toggle_enabled else R.string.toggle_disabled)
                player.showMessage(msg)
            }
            1 -> {
                (target as HistoryActivity).finish()
            }
            2 -> {
                (target as BottomSheetDialog).dismiss()
            }
            else -> {
                val act = target as TvDetailsActivity
                act.binding.playerContainer.visibility = View.GONE
                act.binding.subtitleText.requestFocus()
            }
        }
    }
}
