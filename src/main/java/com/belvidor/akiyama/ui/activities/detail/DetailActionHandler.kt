/*
 * Dispatches one callback to one of four behaviours chosen by index, casting target and argument
 * to the types that branch expects, so an index paired with the wrong target throws
 * ClassCastException. Index 0 opens another DetailActivity for an anime, 1 forwards a home content
 * click, 2 recolours the manga reader for a background mode, and any other index edits a TV search
 * query from on-screen key presses. The search branch shares the fragment's queryBuilder, handler
 * and delayedRunnable, cancelling and reposting that runnable on each key to debounce searches.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.Intent
import android.graphics.Color
import android.view.View
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.ui.activities.main.fragments.home.HomeFragment
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import app.tv.home.TvSearchFragment

class DetailActionHandler(val target: Any, val index: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (index) {
            0 -> {
                // The anime goes to a fresh DetailActivity under the anime-parcelable extra key.
                val anime = it as Anime
                val activity = target as DetailActivity
                val intent = Intent(activity, DetailActivity::class.java)
                intent.putExtra("anime-parcelable", anime)
                activity.startActivity(intent)
            }
            1 -> {
                val item = it as MainScreenContent
                (target as HomeFragment).onContentClicked(item)
            }
            2 -> {
                val mode = it as? Int
                // Mode 0 gives a light grey, mode 1 a near-black grey, and any other value,
                // including null, plain black.
                val backgroundColor = when(mode) {
                    1 -> Color.parseColor("#1A1A1A")
                    0 -> Color.parseColor("#F0F0F0")
                    else -> Color.BLACK
                }
                val activity = target as MangaReaderActivity
                activity.binding.readerContainer.setBackgroundColor(backgroundColor)
                val selectedIndex = mode!!
                val btnWhite = activity.binding.root.findViewById<View>(R.id.btn_bg_white)
                val btnSepia = activity.binding.root.findViewById<View>(R.id.btn_bg_sepia)
                val btnBlack = activity.binding.root.findViewById<View>(R.id.btn_bg_black)
                // For modes 0 to 2 exactly one button is marked selected, e.g. mode 2 selects only
                // the black button; any other value leaves all three unselected.
                btnWhite.isSelected = selectedIndex == 0
                btnSepia.isSelected = selectedIndex == 1
                btnBlack.isSelected = selectedIndex == 2
                // Overlay icons and texts are tinted white whatever the mode.
                activity.binding.overlayIconStart.setColorFilter(Color.WHITE)
                activity.binding.overlayIconEnd.setColorFilter(Color.WHITE)
                activity.binding.overlayTitleText.setTextColor(Color.WHITE)
                activity.binding.overlayPrimaryText.setTextColor(Color.WHITE)
                activity.binding.overlaySecondaryText.setTextColor(Color.WHITE)
                activity.binding.overlayFooterText.setTextColor(Color.WHITE)
            }
            else -> {
                val key = it as String
                val fragment = target as TvSearchFragment
                // On-screen keyboard keys edit the query; anything else is typed as-is
                when(key) {
                    "CLR" -> fragment.queryBuilder.setLength(0)
                    "BKSP" -> if (fragment.queryBuilder.isNotEmpty()) fragment.queryBuilder.deleteCharAt(fragment.queryBuilder.length - 1)
                    "SPACE" -> fragment.queryBuilder.append(" ")
                    else -> fragment.queryBuilder.append(key)
                }
                // The rebuilt query is shown, and any pending delayed search is cancelled before
                // deciding whether to reschedule it.
                val query = fragment.queryBuilder.toString()
                fragment.binding.tvSearchQuery.setText(query)
                fragment.handler.removeCallbacks(fragment.delayedRunnable)
                // An empty query schedules no search and instead restores the present-results
                // title, list and empty state from the view model's latest results, if there are
                // any.
                if (query.isEmpty()) {
                    fragment.binding.tvResultsTitle.text = fragment.getString(R.string.tv_search_present_results)
                    val results = fragment.searchViewModel.searchResults.value
                    if (results != null) {
                         fragment.submitProgressiveList(results)
                        fragment.updateEmptyState(results.isEmpty())
                    }
                } else {
                    fragment.binding.tvEmpty.visibility = View.GONE
                    // Non-empty queries restart an 800 ms wait, so only the last key press within
                    // that window runs delayedRunnable.
                    fragment.handler.postDelayed(fragment.delayedRunnable, 800)
                }
            }
        }
    }
}
