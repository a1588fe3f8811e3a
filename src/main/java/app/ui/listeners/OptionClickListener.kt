/*
 * Handles four click actions chosen by kind: skipping ahead in the player, closing subtitle
 * settings, starting a manual link search, or opening a rewarded ad from the More screen. The
 * player skip uses the activity's intro and outro markers when present and then hands focus and
 * control visibility back to the player view.
 */
package app.ui.listeners

import android.view.View
import android.widget.Toast
import app.anilist.search.ManualLinkBottomSheet
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

class OptionClickListener(
  private val target: Any,
  private val kind: Int,
) : View.OnClickListener {
  override fun onClick(v: View) {
    when (kind) {
      0 -> {
        val activity = target as PlayerActivity
        activity.player?.let { player ->
          // Jumps to the end of the intro or outro when inside one, else 85 seconds ahead
          if (activity.hasSkipMarkers) {
            val current = player.currentPosition
            val introStart = activity.introStart
            val introEnd = activity.introEnd
            val outroStart = activity.outroStart
            val outroEnd = activity.outroEnd
            // A negative start means that marker is absent; example: intro 60000 to 150000 with
            // position 90000 seeks to 150000, while position 200000 outside both ranges seeks to
            // 285000.
            if (introStart >= 0 && current >= introStart && current < introEnd) {
              player.seekTo(introEnd)
            } else if (outroStart >= 0 && current >= outroStart && current < outroEnd) {
              player.seekTo(outroEnd)
            } else {
              player.seekTo(current + 85_000)
            }
          } else {
            player.seekTo(player.currentPosition + 85_000)
          }
        }
        // These steps run even when no player exists, so the controls still hide and the timer
        // restarts.
        if (activity.isTvMode()) activity.playerView?.requestFocus()
        activity.resetControlsTimer()
        activity.playerView?.hideController()
      }

      1 -> (target as SubtitleSettingsActivity).finish()
      2 -> (target as ManualLinkBottomSheet).performSearch(null, true)
      else -> {
        val fragment = target as MoreFragment
        // Ad-free users only get a toast; otherwise the watched count is reset to 0 before the ad
        // opens.
        if (Prefs.isAdFreeActive) {
          Toast.makeText(fragment.requireContext(), fragment.getString(R.string.toast_option_unavailable), Toast.LENGTH_SHORT).show()
        } else {
          Prefs.setRewardedAdsWatchedCount(0)
          fragment.openRewardedAd()
        }
      }
    }
  }
}
