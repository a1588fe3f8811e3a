/*
 * Applies choices from the quality popup menu by pinning or releasing the player's track
 * selection. Item id 0 means automatic quality, and any higher id n picks entry n-1 of dims. Each
 * branch updates the activity's quality flags, re-prepares the player with playWhenReady set, and
 * shows the choice in a message and the optional label. The choice's title is also stored as
 * preferred_quality in player_prefs.
 */
package app.ui.listeners

import android.content.Context
import android.view.MenuItem
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import androidx.appcompat.widget.PopupMenu
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks

class QualityMenuListener(
    private val activity: PlayerActivity,
    private val player: ExoPlayer,
    private val qualityLabel: TextView?,
    private val dims: List<Pair<Int, Int>>,
    private val hlsGroups: List<Any>
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val prefs = activity.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        when {
            item.itemId == 0 -> {
                activity.isHlsAutoQuality = true
                activity.isCurrentlyInChunks = true
                val currentParams = player.trackSelectionParameters
                // Clearing overrides of track type 2 removes any pinned track of that type, so
                // automatic selection applies again.
                val newParams = currentParams.buildUpon().clearOverridesOfType(2).build()
                if (newParams != currentParams) {
                    player.trackSelectionParameters = newParams
                }
                player.playWhenReady = true
                player.prepare()
                activity.showMessage(activity.getString(R.string.quality_selected_format, activity.getString(R.string.quality_auto)))
                qualityLabel?.let { it.text = activity.getString(R.string.quality_auto) }
                prefs.edit().putString("preferred_quality", activity.getString(R.string.quality_auto)).apply()
            }
            // For example, item id 3 maps to dims[2]. Ids outside 1 to dims.size match no branch
            // and change nothing, but the click is still reported as handled.
            item.itemId - 1 in dims.indices -> {
                val pair = dims[item.itemId - 1]
                val groupIndex = pair.component1()
                val trackIndex = pair.component2()
                activity.isHlsAutoQuality = false
                activity.isCurrentlyInChunks = true
                val currentParams = player.trackSelectionParameters
                // The pair gives a group index into hlsGroups and a track index within that group.
                // The cast throws if that entry is not a Tracks.Group.
                val newParams = currentParams.buildUpon().setOverrideForType(
                    TrackSelectionOverride((hlsGroups[groupIndex] as Tracks.Group).mediaTrackGroup, trackIndex)
                ).build()
                if (newParams != currentParams) {
                    player.trackSelectionParameters = newParams
                }
                player.playWhenReady = true
                player.prepare()
                activity.showMessage(activity.getString(R.string.quality_selected_format, item.title))
                qualityLabel?.let { it.text = item.title }
                prefs.edit().putString("preferred_quality", item.title.toString()).apply()
            }
        }
        return true
    }
}
