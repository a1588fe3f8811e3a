package com.belvidor.akiyama.ui.activities.detail

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.adapters.EpisodeAdapter
import app.binding.ContentScreenBinding
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.ui.fragments.serverSelectionSheet.ServerSelectionSheet
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

@AndroidEntryPoint
class DetailActivity: DetailActivityBase() {
    private lateinit var anime: Anime

    private val viewModel: DetailViewModel by viewModels()
    private lateinit var binding: ContentScreenBinding
    private var isFetchingDetails = false

    private var adapter: EpisodeAdapter? = null
    private val episodes = mutableListOf<Episode>()
    private var isSearching = false
    private val pageSize = 50
    private var pageOffset = 0

    private var fetchJob: Job? = null
    private var loadJob: Job? = null

    private val requestCounter = AtomicInteger(0)

    private var adCallback: (() -> Unit)? = null
    private val adLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Cleared after running, so a later result cannot run the same callback twice.
        adCallback?.invoke()
        adCallback = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_refresh_details) {
            forceDetailRefresh()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun forceDetailRefresh() {
        // A count of zero or less is passed on as zero.
        val maxEpisodes = if (anime.episodesCount > 0) anime.episodesCount else DEFAULT_INT_ZERO
        viewModel.loadAnimeEpisodes(anime.url, maxEpisodes, calledFromAdapter = false, retry = DEFAULT_INT_ZERO)
    }

    private fun cancelBatchNotification() {
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Android cancels by id, so this must match the id the batch notification was posted with.
        notificationManager.cancel(9999)
    }

    private fun setupRecycler() {
        adapter = EpisodeAdapter(anime, 0, this, this).also {
            binding.episodeList.adapter = it
        }
    }

    private fun filterEpisodes(query: String) {
        if (query.isEmpty()) {
            isSearching = false

            // Clamped to the list size, so the last page may be short: with 120 episodes and
            // offset 100 the label reads "101 - 120".
            val endIndex = minOf(pageOffset + pageSize, episodes.size)
            val pagedList = ArrayList(episodes.subList(pageOffset, endIndex))
            binding.textView12.text = "${pageOffset + 1} - $endIndex"

            adapter?.submitList(null)
            // Scrolling waits for the callback, so it runs once the new page has been applied.
            adapter?.submitList(pagedList) { binding.episodeList.scrollToPosition(0) }
        } else {
            isSearching = true

            val q = query.lowercase()
            // Match the query against the episode label or against its digits only
            val filtered = episodes.filter {
                val lowerEpisode = it.episode.toString().lowercase()
                // The digits-only form lets a number match labels with separators: label "12.5"
                // gives "125", which matches the query "125".
                lowerEpisode.contains(q) || lowerEpisode.filter { ch -> ch.isDigit() }.contains(q)
            }

            val filteredList = ArrayList(filtered)

            adapter?.submitList(null)
            adapter?.submitList(filteredList)
        }
    }

    private fun checkIfContentDownloaded(
        anime: Anime,
        allEpisodes: List<Episode>,
        onResult: (List<Episode>) -> Unit
    ) {
        val downloadedManager = DownloadsManager(this)
        val downloadedEpisodeNumbers = downloadedManager.getDownloadedEpisodeForShow(anime.title!!).toSet()

        // The result is always delivered on the main thread, 500 ms later.
        Handler(Looper.getMainLooper()).postDelayed({
            onResult(allEpisodes)
        }, 500)
    }

    private fun loadEpisodesForCurrentPage() {
        // Cancel the earlier load so a quick run of page taps cannot let an older page replace a
        // newer one.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            // subList is a view backed by episodes, so it is copied before being handed to the
            // adapter.
            val safeList = ArrayList(
                episodes.subList(
                    pageOffset,
                    min(pageOffset + pageSize, episodes.size)
                )
            )
            val start = pageOffset + 1
            val end = min(pageOffset + pageSize, episodes.size)
            binding.textView12.text = "$start - $end"

            adapter?.submitList(null)
            adapter?.submitList(safeList)
        }
    }

    private fun configurePagination() {
        binding.backStep.setOnClickListener {
            // Offset moves in whole pages and never goes below zero.
            if (pageOffset - pageSize >= 0) {
                pageOffset -= pageSize

                loadEpisodesForCurrentPage()
            }
        }

        binding.nextStep.setOnClickListener {
            // Advance only if at least one episode lies past this page: with 100 episodes and
            // offset 50, 100 < 100 is false.
            if (pageOffset + pageSize < episodes.size) {
                pageOffset += pageSize
                loadEpisodesForCurrentPage()
            }
        }
    }

    private fun showServerSelection(episode: Episode) {
        val animeId = anime.id ?: ""
        val animeTitle = anime.title ?: ""
        val animeImage = anime.image
        val anilistId = viewModel.anilistId

        val sheet = ServerSelectionSheet().apply {
            arguments = bundleOf(
                "episode-parcelable" to episode,
                "ARG_ANIME_ID" to animeId,
                "ARG_ANIME_TITLE" to animeTitle,
                "ARG_ANIME_IMAGE" to animeImage,
                "ARG_IS_DOWNLOAD" to true,
                "ARG_IS_CAST" to false,
                "ARG_ANILIST_ID" to anilistId
            )
        }
        sheet.show(supportFragmentManager, "ServerSelectionBottomSheet")
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapped before super so that resources resolve with the chosen locale.
        val context = LocaleHelper.onAttach(newBase)
        super.attachBaseContext(context)
    }

    companion object {
        const val DEFAULT_INT_ZERO = 0
    }
}
