package com.belvidor.akiyama.ui.activities.detail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.AnimeAdapter
import app.adapters.EpisodeAdapter
import app.adapters.GenreListAdapter
import app.binding.ContentScreenBinding
import app.diskcache.UiCallback
import app.schedule2.BlurTransformation
import coil.load
import graphics.transform.RoundedCornersTransformation
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Semaphore

@AndroidEntryPoint
class DetailActivity : DetailActivityBase() {
    object SharedResources {
        /**
         * Shared across all instances and not tied to the activity lifecycle. The SupervisorJob
         * keeps one failed child from cancelling the others.
         */
        val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        /**
         * Allows at most three holders at once across all activity instances.
         */
        val downloadSemaphore = Semaphore(3)
    }

    lateinit var binding: ContentScreenBinding
    lateinit var anime: Anime

    val pageSize: Int
    var pageOffset = 0
    val episodes = ArrayList<Episode>()

    var adapter: EpisodeAdapter? = null

    // Binds an anime to the screen: its texts, poster and banner, genre and related lists,
    // and the episode list. Without full details only the title, a loading text and the images are set.
    fun bindAnime(anime: Anime, full: Boolean) {
        binding.animeTitleText.text = anime.title
        
        if(full) {
            val synopsis = anime.synopsis?.takeIf { it.isNotEmpty() } ?: getString(R.string.details_null_lorem)
            binding.detailText.text = synopsis
            
            val countEpisodes = anime.episodes.size
            val isManga = anime.type == "Manga"
            binding.labelTwoText.text = if (isManga) getString(R.string.details_chapters, countEpisodes.toString()) else getString(R.string.details_episode, countEpisodes.toString())

            // Any exception here is swallowed, and labels not yet reached keep their previous
            // text.
            try {
                if (anime.votes.isNullOrEmpty()) {
                    binding.labelSixText.visibility = View.GONE
                } else {
                    binding.labelSixText.text = "(${anime.votes} votos)"
                    binding.labelSixText.visibility = View.VISIBLE
                }

                if (isManga) {
                    val format = anime.formatType?.takeIf { it.isNotBlank() }
                    if (!format.isNullOrEmpty()) {
                        binding.labelSevenText.text = format
                        binding.labelSevenText.visibility = View.VISIBLE
                    } else {
                        binding.labelSevenText.text = "Manga"
                        binding.labelSevenText.visibility = View.VISIBLE
                    }
                    
                    // A rating of "0.0" or "N/A" counts as missing. The author is shown instead
                    // and the rating icon is hidden.
                    val rating = anime.rating?.takeIf { it.isNotBlank() && it != "0.0" && it != "N/A" }
                    if (rating != null) {
                        binding.labelThreeText.text = rating
                        binding.ratingIcon.visibility = View.VISIBLE
                    } else {
                        val author = anime.author?.takeIf { it.isNotBlank() }
                        if (!author.isNullOrEmpty()) {
                            binding.ratingIcon.visibility = View.GONE
                            binding.labelThreeText.text = anime.author
                        } else {
                            binding.ratingIcon.visibility = View.VISIBLE
                            binding.labelThreeText.text = "N/A"
                        }
                    }
                } else {
                    binding.labelSevenText.text = anime.type.takeIf { !it.isNullOrEmpty() } ?: "TV"
                    binding.labelSevenText.visibility = View.VISIBLE
                    // For non-manga a rating of "0.0" is shown as "N/A".
                    binding.labelThreeText.text = anime.rating.takeIf { !it.isNullOrEmpty() && anime.rating != "0.0" } ?: "N/A"
                    binding.ratingIcon.visibility = View.VISIBLE
                }
                
                binding.labelNineText.text = anime.year ?: "?"
                binding.titleText.text = anime.status ?: "Anime"
            } catch (e: Exception) {}
            
        } else {
            binding.detailText.text = getString(R.string.loading_2)
        }

        anime.image.let { url ->
            binding.poster.load(url) {
                crossfade(false); transformations(RoundedCornersTransformation(16f, 16f, 16f, 16f)); placeholder(R.drawable.placeholder); error(R.drawable.placeholder); fallback(R.drawable.placeholder)
            }
        }
        
        // The banner falls back to the poster image when no banner URL is present.
        val logo = anime.bannerImage.takeIf { !it.isNullOrEmpty() } ?: anime.image
        binding.bannerImage.load(logo) {
            crossfade(false); transformations(BlurTransformation(this@DetailActivity, 10f, 1f, 1))
        }

        if (full) {
            binding.secondaryList.adapter = GenreListAdapter(anime.genres)
            
            val hasRelated = anime.related.isNotEmpty()
            if (hasRelated) {
                binding.gridList.adapter = AnimeAdapter(anime.related, DetailActionHandler(this, 0))
                binding.statusLayout.visibility = View.VISIBLE
            } else {
                binding.statusLayout.visibility = View.GONE
            }
            
            if (anime.episodes.isNotEmpty()) {
                val currentEpisodes = episodes
                val isNewAnime = currentEpisodes.size != anime.episodes.size
                // A refresh counts only when the episode count is unchanged. Episodes are matched
                // by episode number, and a field counts as changed only if its new value is
                // non-blank and differs, so blank incoming values never replace cached ones.
                val hasUpdates = !isNewAnime && full && run {
                    anime.episodes.any { newEp ->
                        val oldEp = currentEpisodes.find { it.episode == newEp.episode }
                        oldEp != null && (
                            (newEp.image.isNotBlank() && newEp.image != oldEp.image) ||
                            (!newEp.thumbnail.isNullOrBlank() && newEp.thumbnail != oldEp.thumbnail) ||
                            (!newEp.synopsis.isNullOrBlank() && newEp.synopsis != oldEp.synopsis) ||
                            (newEp.title.isNotBlank() && newEp.title != oldEp.title)
                        )
                    }
                }
                val isInitial = currentEpisodes.isEmpty()

                // Any change in episode count is handled as a new anime. The adapter is rebuilt
                // and paging returns to the first page, so the current page position is lost.
                if (isInitial || isNewAnime) {
                    // Full reset for first load or new anime
                    currentEpisodes.clear()
                    currentEpisodes.addAll(anime.episodes)
                    adapter = null
                    pageOffset = 0

                    // Update pagination labels
                    if (currentEpisodes.size > pageSize) {
                        // The range row appears only when there is more than one page, for example
                        // "1 - 25".
                        binding.contentLayout.visibility = View.VISIBLE; val end = if (pageSize <= currentEpisodes.size) pageSize else currentEpisodes.size; binding.labelOneText.text = "1 - $end"
                    } else { binding.contentLayout.visibility = View.GONE }

                    // The end is the smaller of pageSize and the episode count. For example, with
                    // pageSize 25 and 60 episodes the list shows items 0 to 24, and with 10
                    // episodes it shows all 10.
                    val end = if (pageSize <= currentEpisodes.size) pageSize else currentEpisodes.size
                    // The first page is copied, so the adapter never holds a live view into the
                    // episodes list that is cleared and refilled later.
                    val displayList = currentEpisodes.subList(0, end).toMutableList()

                    adapter = EpisodeAdapter(
                        displayList, this.anime.image ?: "", this::anime.isInitialized && this.anime.type == "Manga", false,
                        DetailCallbackFunction(this, 0),
                        EpisodeWatchedHandler(this),
                        EpisodeClickHandler(this),
                        EpisodeSelectionToggler(this),
                        UiCallback(this, 1)
                    )
                    binding.primaryList.layoutManager = LinearLayoutManager(this)
                    binding.primaryList.setHasFixedSize(true)
                    binding.primaryList.adapter = adapter

                    // A new adapter starts with no watched or downloaded state, so the current
                    // LiveData values are copied into it.
                    viewModel.watchedEpisodesLive.value?.let { adapter?.watchedEpisodes?.apply { clear(); addAll(it) }?.also { adapter?.notifyDataSetChanged() } }
                    viewModel.episodeNumbersLive.value?.let { adapter?.downloadedNumbers?.apply { clear(); addAll(it) }?.also { adapter?.notifyDataSetChanged() } }

                    // These modes exclude one another and are applied in this order, so if several
                    // flags are true, the later block wins and download mode takes precedence.
                    viewModel.subSelectedLive.value?.let { isSelected ->
                        adapter?.apply {
                            selectionMode = isSelected
                            if (isSelected) { markReadMode = false; downloadEnabled = false }
                            // The payload lets the adapter rebind only the mode-dependent parts of
                            // each row.
                            notifyItemRangeChanged(0, itemCount, "PAYLOAD_MODE_UPDATE")
                        }
                    }
                    viewModel.dubSelectedLive.value?.let { isRead ->
                        adapter?.apply {
                            markReadMode = isRead
                            if (isRead) { selectionMode = false; downloadEnabled = false }
                            notifyItemRangeChanged(0, itemCount, "PAYLOAD_MODE_UPDATE")
                        }
                    }
                    viewModel.rawSelectedLive.value?.let { isDownload ->
                        adapter?.apply {
                            downloadEnabled = isDownload
                            // Leaving download mode drops any in-progress download markers.
                            if (isDownload) { selectionMode = false; markReadMode = false } else downloadingIds.clear()
                            notifyItemRangeChanged(0, itemCount, "PAYLOAD_DOWNLOAD_MODE")
                        }
                    }
                } else if (hasUpdates) {
                    // Episodes are replaced by index, so this relies on the new list keeping the
                    // same order as the cached one.
                    anime.episodes.forEachIndexed { index, episode ->
                        if (index < currentEpisodes.size) currentEpisodes[index] = episode
                    }
                    // The end is the smaller of pageOffset + pageSize and the count. For example,
                    // with offset 50, pageSize 25 and 60 episodes the current page shows items 50
                    // to 59.
                    val end = if (pageOffset + pageSize > currentEpisodes.size) currentEpisodes.size else pageOffset + pageSize
                    val displayList = currentEpisodes.subList(pageOffset, end).toCollection(ArrayList<Episode>())
                    adapter?.submitList(ArrayList(displayList))
                }
                updateNextEpisodeButton()
            } else { binding.materialButton.isEnabled = false; binding.materialButton.text = getString(R.string.saludo) }
        }
    }

}
