/*
 * Builds the TV details screen from the Anime passed in the intent. The header is drawn at once;
 * DetailViewModel then loads the rest, and its LiveData observers, held in helper handlers, fill
 * in episodes, seasons, favourite state and watched marks. Episodes are shown one range of
 * largeListThreshold at a time, starting at focusedEpisodeIndex, with a row of range tags
 * highlighted to match. Choosing an episode, or pressing the play button for the next unwatched
 * one, opens ServerSelectionSheet.
 */
package com.belvidor.akiyama.ui.tv.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.MainContentBinding
import app.tv.launcher.ServerSelectionSheet
import app.tv.ui.AnimeClickListener
import app.tv.ui.AnimeLoadedHandler
import app.tv.ui.ButtonFocusListener
import app.tv.ui.DubbedEpisodeListUpdater
import app.tv.ui.EpisodeClickListener
import app.tv.ui.EpisodeListUpdater
import app.tv.ui.EpisodeRangeUpdater
import app.tv.ui.EpisodeWatchedListener
import app.tv.ui.InjectableDetailsActivity
import app.tv.ui.IoResolveContinuation
import app.tv.ui.RequestDetailsFocusRunnable
import app.tv.ui.ResolveContinuationD
import app.tv.ui.ScrollToPositionListener
import app.tv.ui.TvDetailsAddClickListener
import app.tv.ui.TvDetailsLoadClickListener
import app.schedule.FavoriteStatusHandler
import app.ui.listing.EpisodeAdapter
import coil.load
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.ui.activities.detail.DetailViewModel
import com.belvidor.akiyama.ui.activities.filterFavorites.ToolbarClickListener
import com.belvidor.akiyama.ui.tv.adapters.TvRelatedAdapter
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * TV details screen: the anime's header, its episodes in ranges of [largeListThreshold], and its
 * seasons or related titles. An episode opens the server sheet, which starts the player.
 */
@AndroidEntryPoint
class TvDetailsActivity : InjectableDetailsActivity() {

    lateinit var binding: MainContentBinding
    val detailViewModel: DetailViewModel by viewModels()
    lateinit var episodesAdapter: EpisodeAdapter

    /**
     * Set in onCreate from the intent and read by showServerSelection; it stays null only when the
     * activity is finishing.
     */
    var anime: Anime? = null
    /**
     * Full episode list. The adapter shows only the current range, so positions on screen are
     * offsets from focusedEpisodeIndex.
     */
    var episodes: MutableList<Episode> = ArrayList()
    var seasonInfos: List<AnimeMasterFetcher.AnimeSeasonInfo>? = null
    var isSeasonMode = false

    // First episode of the range on screen
    var focusedEpisodeIndex = DEFAULT_INDEX
    /**
     * Range size: indices 0–99, 100–199 and so on each form one range with one tag.
     */
    val largeListThreshold = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainContentBinding.bind(layoutInflater.inflate(R.layout.activity_tv_details, null))
        setContentView(binding.root)

        // Without an anime there is nothing to show, so the activity closes before any view or
        // observer is set up.
        val passed = intent.getParcelableExtra<Anime>("anime")
        if (passed == null) {
            finish()
            return
        }
        anime = passed

        episodesAdapter = EpisodeAdapter(EpisodeClickListener(this), EpisodeWatchedListener(this))
        binding.episodesList.layoutManager = LinearLayoutManager(this)
        binding.episodesList.adapter = episodesAdapter
        // Seasons or related titles scroll sideways.
        binding.relatedList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        binding.favoriteButton.setOnClickListener(TvDetailsAddClickListener(this))
        binding.descriptionText.setOnClickListener(TvDetailsLoadClickListener(this))
        binding.authorText.setOnClickListener(ToolbarClickListener(this, 1))
        // Play button: opens the server sheet for the next episode, and does nothing before
        // episodes have loaded.
        binding.subtitleText.setOnClickListener {
            val episode = nextEpisode()
            if (episode != null) showServerSelection(episode)
        }
        for (button in listOf(binding.subtitleText, binding.favoriteButton, binding.descriptionText, binding.authorText)) {
            button.onFocusChangeListener = ButtonFocusListener()
        }

        // Each handler is built once and reused for every emission of its LiveData. All observers
        // are bound to this activity's lifecycle, so they stop when it is destroyed.
        val animeLoaded = AnimeLoadedHandler(this)
        detailViewModel.animeLiveData.observe(this) { animeLoaded(it) }
        val loadingHandler = IoResolveContinuation(this)
        detailViewModel.loadingState.observe(this) { loadingHandler(it) }
        val seasonsHandler = ResolveContinuationD(this)
        detailViewModel.seasonInfosLive.observe(this) { seasonsHandler(it) }
        detailViewModel.favoriteMediator.observe(this, FavoriteStatusHandler(this))
        val nsfwHandler = app.tv.ui.ResolveContinuationF(this)
        detailViewModel.nsfwFilterLive.observe(this) { nsfwHandler(it) }
        detailViewModel.watchedEpisodesLive.observe(this, EpisodeListUpdater(this))
        detailViewModel.episodeNumbersLive.observe(this, DubbedEpisodeListUpdater(this))

        // The header is drawn from the passed object right away, before the data from loadAnime
        // arrives.
        bindAnime(passed)
        detailViewModel.loadAnime(passed, false)
        // View.post waits until the view is attached, so the focus request runs once the screen is
        // in place.
        binding.subtitleText.post(RequestDetailsFocusRunnable(this))
    }

    /** Header of the screen: title, cover and banner. */
    fun bindAnime(anime: Anime) {
        binding.titleText.text = anime.title
        binding.coverImage.load(anime.image)
        // Uses the banner when it is set and not empty, otherwise the cover again.
        binding.thumbnailImage.load(if (!anime.bannerImage.isNullOrEmpty()) anime.bannerImage else anime.image)
    }

    /** Shows the range that starts at [focusedEpisodeIndex]. */
    fun loadEpisodes(scrollToCurrent: Boolean) {
        // Runs in lifecycleScope, so an update still running when the screen closes is cancelled.
        lifecycleScope.launch {
            EpisodeRangeUpdater(this@TvDetailsActivity, scrollToCurrent).update()
        }
    }

    fun scrollToCurrentEpisode() {
        val next = nextEpisode() ?: return
        // The position is relative to the shown range: a next episode at index 153 with range
        // start 100 gives row 53. A next episode in an earlier range gives a negative value and no
        // scroll.
        val position = episodes.indexOf(next) - focusedEpisodeIndex
        if (position >= 0) binding.episodesList.scrollToPosition(position)
    }

    // First episode not yet watched, else the first one
    private fun nextEpisode(): Episode? {
        val watched = detailViewModel.watchedEpisodesLive.value.orEmpty()
        // If every episode is watched, this falls back to the first one; with no episodes it
        // returns null.
        return episodes.firstOrNull { it.id !in watched } ?: episodes.firstOrNull()
    }

    /** The play button names the episode it starts. */
    fun updatePlayButton() {
        val episode = nextEpisode()
        if (episode == null) {
            binding.subtitleText.visibility = View.GONE
            return
        }
        binding.subtitleText.visibility = View.VISIBLE
        val watched = detailViewModel.watchedEpisodesLive.value.orEmpty()
        // With nothing watched yet the button shows the watch-now label; otherwise the label
        // carries the next episode's number.
        binding.subtitleText.text = if (watched.isEmpty()) getString(R.string.watch_now)
        else getString(R.string.continue_watching, episode.episode)
    }

    /** Marks the range tag of [focusedEpisodeIndex]; the tags are in the order of their ranges. */
    fun updateEpisodeHighlight() {
        val tags = binding.actionsLayout
        for (i in 0 until tags.childCount) {
            val tag = tags.getChildAt(i) as TextView
            // Integer division picks the range's tag: focusedEpisodeIndex 250 selects tag 2, which
            // covers episodes 200–299.
            val selected = i == focusedEpisodeIndex / largeListThreshold
            tag.isSelected = selected
            tag.setTextColor(ContextCompat.getColor(this, if (selected) android.R.color.black else android.R.color.white))
        }
    }

    fun showRelatedAnime(related: List<Anime>) {
        // A new adapter on each call replaces the previous list of titles.
        binding.relatedList.adapter = TvRelatedAdapter(related, AnimeClickListener(this), ScrollToPositionListener(this))
        binding.relatedList.visibility = View.VISIBLE
    }

    /** The season selector's label and focus follow whether seasons or related titles are shown. */
    fun applyFocusState(hasFocus: Boolean) {
        // The selector is marked selected while seasons are shown; focus moves to it only when
        // hasFocus is true.
        binding.authorText.isSelected = isSeasonMode
        if (hasFocus) binding.authorText.requestFocus()
    }

    fun showServerSelection(episode: Episode) {
        val current = anime ?: return
        val args = Bundle()
        args.putParcelable("episode-parcelable", episode)
        args.putString("ARG_ANIME_ID", current.id)
        args.putString("ARG_ANIME_TITLE", current.title)
        args.putBoolean("ARG_AUTO_PLAY", false)
        ServerSelectionSheet().apply { arguments = args }.show(supportFragmentManager, "tag")
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Range start 0, the first range.
         */
        const val DEFAULT_INDEX = 0
    }
}
