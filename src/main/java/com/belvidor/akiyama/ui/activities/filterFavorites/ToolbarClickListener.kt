/*
 * Handles toolbar clicks for two different screens, with the mode fixed when the listener is
 * built. Each branch casts host to the activity type it expects, so a host of the wrong type
 * throws ClassCastException. The TV branch flips season mode and updates focus styling. It then
 * fills the shared info panel with seasons, related anime, or nothing.
 */
package com.belvidor.akiyama.ui.activities.filterFavorites

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import app.ui.listing.AnimeSeasonAdapter
import app.tv.ui.SeasonSelectedListener

// Mode ACTION_CLOSE closes the filter screen; any other mode toggles the season list on the TV details screen.
class ToolbarClickListener (private val host: FragmentActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?){
        when(mode){
            FilterFavorites.ACTION_CLOSE-> {
                (host as FilterFavorites).finish()
            }


            else -> {
                with (host as TvDetailsActivity){
                    isSeasonMode = !isSeasonMode
                    applyFocusState(binding.authorText.hasFocus())
                    val mAnime = anime
                    val mSeasons = seasonInfos
                    // Seasons are shown only while season mode is on and both the seasons and the
                    // anime are loaded. Turning the mode off falls through to related anime.
                    if (isSeasonMode && mSeasons != null && mAnime != null ){
                        binding.infoLayout.visibility = View.VISIBLE
                        binding.statText2.text = getString(R.string.tab_episodes)
                        binding.relatedList.adapter = AnimeSeasonAdapter(mSeasons, SeasonSelectedListener(mAnime, this))
                        binding.relatedList.visibility = View.VISIBLE
                    } else if (mAnime != null && !mAnime.related.isNullOrEmpty()){
                        binding.infoLayout.visibility = View.VISIBLE
                        binding.statText2.text = getString(R.string.tab_related)
                        showRelatedAnime(mAnime.related)
                    }else {
                        // Hides the panel and the list when there is nothing to show, so a season
                        // list left over from before does not stay on screen.
                        binding.infoLayout.visibility = View.GONE
                        binding.relatedList.visibility = View.GONE
                    }
                }
            }
        }
    }

}
