/*
 * Click listener that branches on kind. Kind 0 hands an Episode payload to the holder's
 * onEpisodeClick callback. Any other kind clears the TvHistoryActivity's history and closes the
 * Dialog payload.
 */
package app.ui.listeners

import android.view.View

import androidx.lifecycle.viewModelScope

import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.belvidor.akiyama.ui.tv.activities.TvHistoryActivity

import kotlinx.coroutines.launch

class EpisodeClickListener(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val holder = target as PlayerActivity.EpisodeViewHolder
                val episode = payload as Episode
                holder.onEpisodeClick.invoke(episode)
            }
            else -> {
                val activity = target as TvHistoryActivity
                val dialog = payload as android.app.Dialog
                val viewModel = activity.viewModel
                // The clear runs in the view model's scope, so the dismissal below does not wait
                // for it to finish.
                viewModel.viewModelScope.launch { viewModel.clearHistory() }
                dialog.dismiss()
            }
        }
    }
}
