/*
 * Handles a loaded Anime on the TV details screen. It stores the anime and a copy of its episode
 * list on the activity and binds the views. When the list is longer than largeListThreshold, it
 * builds a row of focusable range tags, and each tag is tied to the start index of its episode
 * group. It then loads episodes and refreshes the play button. On the IO dispatcher it also starts
 * a tracker-ID fetch for a favorite with the same title whose anilistId or malId is empty. A null
 * anime is ignored.
 */
package app.tv.ui

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.ui.activities.detail.fetchAndCacheTrackerIds
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AnimeLoadedHandler(private val activity: TvDetailsActivity) : kotlin.jvm.functions.Function1<Anime?, kotlin.Unit?> {
    override fun invoke(anime: Anime?): kotlin.Unit {
        if (anime == null) {
            return
        }
        activity.anime = anime
        activity.episodes = ArrayList(anime.episodes)
        activity.bindAnime(anime)
        activity.episodesAdapter.fallbackImage = anime.image
        activity.binding.ratingText.text =
            activity.getString(R.string.episodes) + " (" + activity.episodes.size + ")"

        // Clears tags left from an earlier load so that repeated invocations do not stack rows.
        activity.binding.actionsLayout.removeAllViews()
        val total = activity.episodes.size
        val groupSize = activity.largeListThreshold
        // Example: 250 episodes with a threshold of 100 give the tags "1 - 100", "101 - 200" and
        // "201 - 250". Exactly 100 episodes give no tags.
        val isLargeList = total > groupSize

        if (!isLargeList) {
            activity.binding.tagsScroll.visibility = View.GONE
        } else {
            activity.binding.tagsScroll.visibility = View.VISIBLE
            var i = 0
            val tagViews = ArrayList<TextView>()

            while (i < total) {
                val endExclusive = i + groupSize
                val endIdx = min(endExclusive, total)
                val text = "${i + 1} - $endIdx"

                val tv = TextView(activity).apply {
                    id = View.generateViewId()
                    this.text = text
                    setTextColor(Color.WHITE)
                    setTextSize(16f)
                    setPadding(32, 16, 32, 16)
                    setBackgroundResource(R.drawable.tag_background_sel)
                    isFocusable = true
                    isClickable = true
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginEnd = 16
                    }
                    // Each listener receives the group's start index as it was when that tag was
                    // built.
                    setOnClickListener(SelectEpisodeClickListener(i, activity))
                    onFocusChangeListener = EpisodeFocusColorListener(i, activity)
                }

                tagViews.add(tv)
                activity.binding.actionsLayout.addView(tv)
                i = endExclusive
            }

            // Keep focus from leaving the row at either end
            if (tagViews.isNotEmpty()) {
                tagViews.first().nextFocusLeftId = tagViews.first().id
                tagViews.last().nextFocusRightId = tagViews.last().id
            }

            // Runs only after every tag has been added to actionsLayout.
            activity.updateEpisodeHighlight()
        }
        activity.loadEpisodes(false)
        activity.updatePlayButton()

        // Fetch missing tracker IDs of the matching favorite in the background
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val list = activity.detailViewModel.favoritesLive?.value ?: emptyList()
                // The title match ignores case and the first matching favorite is used; an unset
                // favoritesLive value becomes an empty list.
                val fav = list.find { it.title.equals(anime.title, ignoreCase = true) }
                if (fav != null && (fav.anilistId.isNullOrEmpty() || fav.malId.isNullOrEmpty())) {
                    val model = activity.detailViewModel
                    // The fetch runs in the view model's scope rather than the activity's
                    // lifecycle scope that launched this block.
                    model.viewModelScope.launch(Dispatchers.IO) { model.fetchAndCacheTrackerIds(fav) }
                }
            } catch (e: Exception) {
            }
        }
        return kotlin.Unit
    }
}
