/*
 * Marks or unmarks an episode as filler when it is tapped. The episode number is taken from the
 * digits in the episode field, or in the title when that field is empty. That number is added to
 * or removed from the view model's episodeNumbers list, and ToggleFillerEpisodeAction is launched
 * on IO with the new state. The result is then copied into the adapter's downloadedNumbers, and
 * only that row is redrawn.
 */
package com.belvidor.akiyama.ui.activities.detail

import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.data.models.content.Episode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handler for toggling episode selection for filler marking.
 */
class EpisodeSelectionToggler(private val activity: DetailActivity) : (Episode, Int) -> Unit {

    override fun invoke(episode: Episode, position: Int) {
        val viewModel = activity.viewModel
        val currentAnime = viewModel.animeLiveData.value
        val isCheckedNow = if (currentAnime != null) {
            val epData = episode.episode.ifEmpty { episode.title }
            // All non-digits are dropped and the rest joined, so "Ep 12" gives 12 and "S2 E5"
            // gives 25.
            val epNumStr = epData.replace("[^0-9]".toRegex(), "")
            val num = epNumStr.toIntOrNull()

            if (num != null) {
                val num2 = num
                // A copy, or a new empty list, is edited and then assigned, so the LiveData gets a
                // new value.
                val currentList = viewModel.episodeNumbers.value?.toMutableList() ?: mutableListOf()
                val isRemoving = currentList.contains(num)
                val newState = !isRemoving

                if (isRemoving) currentList.remove(num) else currentList.add(num)
                viewModel.episodeNumbers.value = currentList

                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    ToggleFillerEpisodeAction(viewModel, currentAnime, num2, newState).toggleFillerEpisode()
                }
                // True only when the number was just added; no anime or no digits gives false.
                newState
            } else false
        } else false

        // Update local adapter mirror
        val finalEpData = episode.episode.ifEmpty { episode.title }
        val finalEpNum = finalEpData.replace("[^0-9]".toRegex(), "").toIntOrNull() ?: -1
        activity.adapter?.let { ad ->
            if (isCheckedNow) ad.downloadedNumbers.add(finalEpNum)
            else ad.downloadedNumbers.remove(finalEpNum)
            // The payload lets the adapter do a partial bind of just this row.
            ad.notifyItemRangeChanged(position, 1, "PAYLOAD_FILLER_UPDATE")
        }
    }
}
