/*
 * Routes clicks to one of four behaviours chosen by kind, casting target and item to the types
 * that branch expects: toggling AI subtitles in the player, dismissing a settings dialog, opening
 * a home screen item, or opening or selecting a download. The AI subtitle branch saves the new
 * state in Prefs first, then either starts subtitle handling through targetSubtitleLanguage or
 * tears it down and restores the normal text tracks. A kind that does not match its target and
 * item types fails at the cast.
 */
package app.ui.listeners

import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.ui.SubtitleView
import app.home.adapters.ScreenContentAdapter
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.persistence.entities.AnimeDownloadSummary
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.downloads.DownloadsAdapter
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity
import kotlinx.coroutines.launch

class ItemClickListener2(
  private val kind: Int,
  private val target: Any,
  private val item: Any,
) : View.OnClickListener {
  override fun onClick(v: View) {
    when (kind) {
      0 -> {
        val activity = target as PlayerActivity
        // The flag is flipped before it is saved and read, so every later step sees the new state.
        activity.aiSubtitlesActive = !activity.aiSubtitlesActive
        Prefs.setAiSubtitlesActive(activity.aiSubtitlesActive)

        if (activity.aiSubtitlesActive) {
          activity.showResourceMessage(R.string.ai_subtitles_on)
          targetSubtitleLanguage(activity)
        } else {
          activity.showMessage(activity.getString(R.string.ai_subtitles_off))
          activity.stopAiSubtitles()

          // Turning AI subtitles off clears any forced text override and re-enables or disables
          // text tracks by the user's own subtitlesEnabled setting.
          activity.player?.let { player ->
            player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !activity.subtitlesEnabled).clearOverridesOfType(C.TRACK_TYPE_TEXT).build()
          }

          // Both overlay views are emptied so no AI cue stays on screen after the feature stops.
          activity.findViewById<SubtitleView>(R.id.manualCustomSubtitle)?.setCues(emptyList())
          activity.findViewById<SubtitleView>(R.id.manualSubtitleView)?.setCues(emptyList())
          activity.player?.let { player ->
            activity.updateSubtitleTracks(player, player.currentTracks)
          }
        }

        // Runs in both branches, so the button always reflects the state just saved.
        activity.updateAiSubtitlesButton(item as ImageButton)
      }

      1 -> {
        val activity = target as SettingsActivity
        activity.hasChanges = true
        (item as AlertDialog).dismiss()
      }

      // Kind 2 forwards the click to the adapter for the given home screen item.
      2 -> (target as ScreenContentAdapter).onItemClick(item as MainScreenContent)
      else -> {
        val adapter = target as DownloadsAdapter
        val download = item as AnimeDownloadSummary
        // While selection mode is on, a tap toggles the download's anime id instead of opening it.
        if (adapter.selectionActive) adapter.toggleSelection(download.animeId)
        else adapter.onItemClick(download)
      }
    }
  }

  private fun targetSubtitleLanguage(activity: PlayerActivity) {
    // When a forced text group exists, the override selects track 0 of that group, not the
    // particular track whose label matched.
    activity.player?.let { player ->
      val textGroups = player.currentTracks.groups.filter { it.mediaTrackGroup.type == C.TRACK_TYPE_TEXT }

      // Only a text group with a forced track stays enabled; otherwise text tracks are turned off
      val fallbackGroup = textGroups.firstOrNull { group ->
        (0 until group.length).any { index ->
          val format = group.getTrackFormat(index)
          format.label?.contains("forced", ignoreCase = true) == true
        }
      }

      if (fallbackGroup != null) {
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false).setOverrideForType(TrackSelectionOverride(fallbackGroup.mediaTrackGroup, 0)).build()
      } else {
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build()
      }
    }

    // With no subtitle URL, only the text track selection above changes.
    val activeUrl = activity.subtitleUrl
    if (activeUrl != null) {
      // Content URIs are handed to AiSubtitleStartTask in the activity's lifecycle scope, so that
      // work is cancelled with the activity; playback pauses and the overlay is revealed first.
      if (activeUrl.startsWith("content://")) {
        activity.player?.playWhenReady = false
        activity.runOnUiThread(OverlayRevealRunnable(activity))
        activity.lifecycleScope.launch { AiSubtitleStartTask(activity, activeUrl).run() }
      } else {
        // Other URLs are loaded directly, and the AI controller starts prebuffering the same URL
        // while playback stays paused.
        activity.loadSubtitle(activeUrl)
        activity.player?.playWhenReady = false
        activity.aiSubtitleController?.startPrebuffering(activeUrl)
      }
    }
  }
}
