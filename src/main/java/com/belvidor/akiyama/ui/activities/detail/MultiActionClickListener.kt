/*
 * Dispatches clicks by kind to three different targets. Kind 0 toggles raw selection on a
 * DetailActivity, kind 1 handles the TV home's main button, and any other value toggles the
 * selected schedule entry in the watchlist. Each target is cast without a check, so kind and
 * target type must be paired correctly. Kind 0 mirrors FavoriteToggleClickListener with raw and
 * sub swapped, and may show an ad prompt before selecting.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.utils.Prefs
import app.tv.home.HomeTvFragment
import app.tv.home.ScheduleFragment
import app.tv.home.ToggleWatchlistCoroutine
import androidx.core.content.ContextCompat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiActionClickListener(private val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (kind) {
            0 -> {
                val activity = target as DetailActivity
                activity.hideOptionsPanel()
                if (activity.viewModel.subSelectedLive.value == true) {
                    activity.viewModel.setSubSelected(false)
                }
                if (activity.isFetchingDetails) {
                    activity.isFetchingDetails = false
                    val defaultColor = ContextCompat.getColor(activity, R.color.pastelViolet)
                    activity.binding.avatarImage.setColorFilter(defaultColor)
                }
                it!!.animate()
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration(100L)
                    .withEndAction(AnimationEndRunnable(it, 0))
                    .start()
                // Turning raw on without an active ad-free state shows the ad prompt first, with
                // RawSelectionCallback to handle its outcome. Turning raw off always flips it
                // directly.
                val rawSelected = activity.viewModel.rawSelectedLive.value ?: false
                if (!rawSelected && !Prefs.isAnyAdFreeActive) {
                    activity.showAdPrompt(RawSelectionCallback(activity))
                } else {
                    activity.viewModel.setRawSelected(!rawSelected)
                }
            }
            1 -> {
                val fragment = target as HomeTvFragment
                // When heroState is not 0, the main content is shown again. Otherwise the click
                // scrolls back to the top and focuses the first row.
                if (fragment.heroState != 0) {
                    fragment.showMainContent()
                } else {
                    fragment._binding!!.mainScrollView.scrollTo(0, 0)
                    fragment._binding!!.mainRow.scrollToPosition(0)
                    fragment._binding!!.mainRow.requestFocus()
                }
            }
            else -> {
                val fragment = target as ScheduleFragment
                val scheduleAnime = fragment.selectedAnime
                // Nothing happens when no schedule entry is selected.
                if (scheduleAnime != null) {
                    val titleKey = scheduleAnime.title.lowercase(Locale.ROOT).trim()
                    val watchlist = fragment.favoriteIds
                    // Add when neither the id nor the normalized title is in the watchlist yet
                    val add = !(watchlist.contains(scheduleAnime.id) || watchlist.contains(titleKey))
                    // The watchlist check uses the raw id, but the Anime given to
                    // ToggleWatchlistCoroutine carries the normalized slug. The toggle runs on the
                    // IO dispatcher in the fragment's lifecycle scope.
                    val animeId = ScheduleFragment.normalizeSlug(scheduleAnime.id)
                    val anime = Anime(animeId, scheduleAnime.title, scheduleAnime.imageUrl)
                    fragment.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = ToggleWatchlistCoroutine(add, fragment, anime, null)
                    )
                }
            }
        }
    }
}
