/*
 * Handles five click actions chosen by kind: a video quality popup for the player, closing the
 * plugins screen, dismissing a dialog, confirming sign-out, and resyncing trackers on the
 * favorites screen. The quality branch builds menu rows and a parallel list of group and track
 * indices, then passes both to QualityMenuListener together with the filtered track groups.
 */
package app.ui.listeners

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.media3.common.C
import app.schedule2.DialogHelper
import app.tv.home.FavoritesFragment2
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.activities.plugins.PluginsActivity

class ViewClickListener(
  private val target: Any,
  private val kind: Int,
) : View.OnClickListener {
  override fun onClick(v: View) {
    when (kind) {
      0 -> {
        val activity = target as PlayerActivity
        val player = activity.player ?: return
        // Group indices stored later refer to positions in this filtered list, not in the player's
        // full group list.
        val tracks = player.currentTracks.groups.filter { it.mediaTrackGroup.type == C.TRACK_TYPE_VIDEO }
        if (tracks.isEmpty()) {
          activity.showResourceMessage(R.string.no_video_tracks)
          return
        }

        // The anchor is null when the clicked view is not a TextView.
        val anchor = v as? TextView
        val popup = PopupMenu(ContextThemeWrapper(activity, R.style.CustomPopupMenuTheme), v, Gravity.NO_GRAVITY, 0, R.style.CustomPopupMenu)
        var rowIndex = 0
        val options = ArrayList<Triple<Int, Int, Int>>()
        val labels = LinkedHashSet<Int>()
        // One entry per distinct height: (group index, track index, height)
        for ((groupIndex, group) in tracks.withIndex()) {
          for (trackIndex in 0 until group.length) {
            if (!group.isTrackSupported(trackIndex)) continue
            val format = group.getTrackFormat(trackIndex)
            // Heights of 0 or less are skipped, and LinkedHashSet.add returns false for a repeated
            // height, so only its first supported track is kept.
            if (format.height > 0 && labels.add(format.height) == true) {
              options.add(Triple(groupIndex, trackIndex, format.height))
            }
          }
        }
        if (options.size > 1) options.sortWith(compareByDescending { it.third })

        val menu = popup.menu
        // Auto takes item id 0, so option i gets id i + 1 and sits at index i in matches; example:
        // heights 1080, 720, 720, 480 give Auto(0), 1080p(1), 720p(2), 480p(3).
        menu.add(0, 0, rowIndex++, activity.getString(R.string.quality_auto))
        val matches = ArrayList<Pair<Int, Int>>()
        for (option in options) {
          menu.add(0, rowIndex, rowIndex++, "${option.third}p")
          matches.add(Pair(option.first, option.second))
        }

        popup.setOnMenuItemClickListener(QualityMenuListener(activity, player, anchor, matches, tracks))
        popup.show()
      }

      1 -> (target as PluginsActivity).finish()
      2 -> (target as AlertDialog).dismiss()
      3 -> {
        val fragment = target as MoreFragment
        // Sign-out runs only from the dialog's confirm action.
        DialogHelper.showConfirmDialog(
          context = fragment.requireContext(),
          title = fragment.getString(R.string.dialog_delete_title),
          message = fragment.getString(R.string.dialog_delete_message),
          positiveButtonText = fragment.getString(R.string.dialog_confirm),
          negativeButtonText = fragment.getString(R.string.dialog_cancel),
          onConfirm = fragment::signOut,
        )
      }

      else -> {
        val fragment = target as FavoritesFragment2
        // The view spins once over one second while syncTrackers(true) runs.
        v.animate().rotationBy(360f).setDuration(1000).start()
        fragment.getViewModel().syncTrackers(true)
      }
    }
  }
}
