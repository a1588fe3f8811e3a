/*
 * Binds downloaded episodes or manga chapters to list rows, turning each entity's progress value
 * into one of four row states: syncing metadata (101), indexing (-1), downloading or paused, and
 * finished. Taps, long presses and the row icons report back through the four constructor
 * callbacks. selectedEpisodeIds and selectionMode hold a multi-select state that toggleSelection
 * updates before it redraws every row. The diff callback keys rows by episodeId, and formatBytes
 * turns byte counts into short sizes for the status text.
 */
package com.belvidor.akiyama.ui.activities.downloads.episodes

import android.content.ContentResolver
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity
import com.belvidor.akiyama.databinding.ItemDownloadedEpisodeBinding
import java.io.File
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow

class DownloadedEpisodesAdapter(
    val onItemClick: (DownloadedEpisodeEntity) -> Unit,
    val onActionClick: (DownloadedEpisodeEntity) -> Unit,
    val onPauseToggle: (DownloadedEpisodeEntity, Boolean) -> Unit,
    val onSelectionChanged: (Int) -> Unit
) : ListAdapter<DownloadedEpisodeEntity, DownloadedEpisodesAdapter.EpisodeViewHolder>(EpisodeDiffCallback()) {

    /**
     * Digit-only episode numbers that get the filled check icon; this is read only during binding,
     * so a new set shows after rows are rebound.
     */
    var watchedEpisodeNumbers: Set<String> = emptySet()
    /**
     * While true, taps toggle selection instead of opening, the pause icon is hidden and the text
     * container is gone.
     */
    var selectionMode = false
    /**
     * Ids are kept in the order they were selected; the set's size is what onSelectionChanged
     * receives.
     */
    val selectedEpisodeIds = LinkedHashSet<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val binding = ItemDownloadedEpisodeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return EpisodeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = getItem(position)
        val binding = holder.binding
        val context = binding.root.context

        binding.tvEpisodeNumber.text = if (episode.isManga) {
            context.getString(R.string.chapter_name, episode.episodeNumber)
        } else {
            context.getString(R.string.episode_name, episode.episodeNumber)
        }

        // The selection background is set or cleared on every bind, so a recycled row never keeps
        // another episode's highlight.
        val isSelected = selectedEpisodeIds.contains(episode.episodeId)
        binding.root.isSelected = isSelected
        binding.root.setBackgroundResource(if (isSelected) R.drawable.item_selected_background else 0)

        val isIndexing = episode.progress == -1
        val isDownloading = episode.progress in 0..99
        val progressBar = binding.pbDownload
        val statusLabel = binding.tvEpisodeTitle
        val actionIcon = binding.ivDelete
        val checkIcon = binding.ivIcon
        val progressPercent = binding.tvDownloadPercentage

        // The branches below are checked in order, so 101 and -1 win even for a paused entity.
        val syncingMetadata = episode.progress == 101

        when {
            syncingMetadata -> {
                progressBar.visibility = View.VISIBLE
                progressBar.isIndeterminate = true
                progressPercent.visibility = View.GONE
                statusLabel.text = context.getString(R.string.syncing_metadata)
                statusLabel.setTextColor(context.getColor(R.color.orange))
                checkIcon.visibility = View.INVISIBLE
                actionIcon.visibility = View.GONE
            }
            isIndexing -> {
                progressBar.visibility = View.VISIBLE
                progressBar.isIndeterminate = true
                progressPercent.visibility = View.GONE
                statusLabel.text = context.getString(R.string.indexing)
                statusLabel.setTextColor(context.getColor(R.color.orange))
                checkIcon.visibility = View.INVISIBLE
                actionIcon.visibility = View.GONE
            }
            (isDownloading || episode.isPaused) && episode.progress < 100 -> {
                progressBar.visibility = View.VISIBLE
                progressBar.isIndeterminate = false
                progressBar.progress = episode.progress
                progressPercent.visibility = View.VISIBLE
                progressPercent.text = "${episode.progress}%"

                if (episode.isPaused) {
                    statusLabel.text = context.getString(R.string.paused)
                    statusLabel.setTextColor(Color.GRAY)
                    actionIcon.setImageResource(R.drawable.ic_play)
                } else {
                    statusLabel.text = if (episode.isManga) {
                        // For manga, totalBytes is used as a page count, so with progress 40 and
                        // 25 pages this gives 40 * 25 / 100 = 10 and the text "10/25 pages".
                        val downloadedPages = if (episode.totalBytes > 0)
                            (episode.progress.toLong() * episode.totalBytes / 100)
                        else 0L
                        val sizeStr = if (episode.downloadedBytes > 0)
                            " • ${formatBytes(episode.downloadedBytes)}"
                        else ""
                        // Without a page count the leading " • " is trimmed, so " • 1.5 MB"
                        // becomes "1.5 MB" and an empty string stays empty.
                        if (episode.totalBytes > 0)
                            "$downloadedPages/${episode.totalBytes} pages$sizeStr"
                        else
                            sizeStr.trimStart(' ', '•', ' ')
                    } else if (episode.totalBytes > 0) {
                        "${formatBytes(episode.downloadedBytes)} / ${formatBytes(episode.totalBytes)}"
                    } else if (episode.downloadedBytes > 0) {
                        formatBytes(episode.downloadedBytes)
                    } else {
                        context.getString(R.string.downloading)
                    }
                    statusLabel.setTextColor(context.getColor(R.color.orange))
                    actionIcon.setImageResource(R.drawable.ic_pause)
                }
                checkIcon.visibility = View.INVISIBLE
                // The listener below passes the paused flag as it was at bind time; the callback
                // decides what to do with it.
                actionIcon.visibility = if (selectionMode) View.GONE else View.VISIBLE
                actionIcon.setOnClickListener {
                    onPauseToggle(episode, episode.isPaused)
                }
            }
            else -> {
                progressBar.visibility = View.GONE
                progressPercent.visibility = View.GONE

                // Without a stored byte count, fall back to the size of the downloaded video file
                var displayBytes = episode.downloadedBytes
                val videoUrl = episode.videoUrl
                // Only non-manga rows with no stored size and a known video location try this
                // lookup; any failure is printed and leaves displayBytes unchanged.
                if (!episode.isManga && displayBytes <= 0L && !videoUrl.isNullOrEmpty()) {
                    try {
                        val uri = videoUrl.toUri()
                        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                            // A content URI is measured through its file descriptor; statSize can
                            // be negative when the size is unknown, which then falls back to the
                            // downloaded text.
                            context.contentResolver.openFileDescriptor(uri, "r")?.use {
                                displayBytes = it.statSize
                            }
                        } else {
                            val filePath = videoUrl.replace("file://", "")
                            val file = File(filePath)
                            if (file.exists()) displayBytes = file.length()
                        }
                    } catch (e: Exception) { e.printStackTrace() }
                }

                val sizeText = when {
                    episode.isManga -> {
                        val parts = listOf(
                            if (displayBytes > 0) formatBytes(displayBytes) else "",
                            if (episode.totalBytes > 0) "(${episode.totalBytes} pages)" else ""
                        ).filter { it.isNotEmpty() }
                        // The parts are joined with two spaces, as in "3.4 MB  (25 pages)", and if
                        // both are empty the downloaded label is shown.
                        parts.joinToString("  ").ifEmpty { context.getString(R.string.downloaded) }
                    }
                    displayBytes > 0 -> formatBytes(displayBytes)
                    else -> context.getString(R.string.downloaded)
                }
                statusLabel.text = sizeText
                statusLabel.setTextColor(Color.GRAY)

                // Watched episodes are matched by the digits of their episode number
                val numericEpisodeNumber = episode.episodeNumber.replace(Regex("[^0-9]"), "")
                if (watchedEpisodeNumbers.contains(numericEpisodeNumber)) {
                    checkIcon.setImageResource(R.drawable.ic_check_circle_filled)
                } else {
                    checkIcon.setImageResource(R.drawable.ic_play)
                }
                checkIcon.visibility = View.VISIBLE

                actionIcon.visibility = View.GONE
            }
        }

        // In selection mode a tap toggles the row instead of opening the episode.
        binding.root.setOnClickListener {
            if (selectionMode) toggleSelection(episode.episodeId) else onItemClick(episode)
        }

        // A long press turns selection mode on and toggles this row; returning true consumes the
        // press so no click follows it.
        binding.root.setOnLongClickListener {
            selectionMode = true
            toggleSelection(episode.episodeId)
            true
        }

        // The text container is hidden while selecting, so its onActionClick listener can only
        // fire outside selection mode.
        binding.containerTexts.visibility = if (selectionMode) View.GONE else View.VISIBLE
        binding.containerTexts.setOnClickListener { onActionClick(episode) }
    }

    /**
     * Adds the id if it is absent and removes it if present, so calling it twice with the same id
     * restores the previous state.
     */
    fun toggleSelection(episodeId: String) {
        if (selectedEpisodeIds.contains(episodeId)) {
            selectedEpisodeIds.remove(episodeId)
        } else {
            selectedEpisodeIds.add(episodeId)
        }
        // Removing the last selected id ends selection mode without any extra call from outside.
        if (selectedEpisodeIds.isEmpty()) selectionMode = false
        // Every row is rebound because a change of mode changes the icons and text containers of
        // all rows, not only the toggled one.
        notifyDataSetChanged()
        onSelectionChanged(selectedEpisodeIds.size)
    }

    class EpisodeDiffCallback : DiffUtil.ItemCallback<DownloadedEpisodeEntity>() {
        /**
         * Rows are matched by episodeId, so a changed entity with the same id is animated as an
         * update, not as a remove and insert.
         */
        override fun areItemsTheSame(oldItem: DownloadedEpisodeEntity, newItem: DownloadedEpisodeEntity): Boolean {
            return oldItem.episodeId == newItem.episodeId
        }

        override fun areContentsTheSame(oldItem: DownloadedEpisodeEntity, newItem: DownloadedEpisodeEntity): Boolean {
            // The progress and byte fields are compared first, and the final == check means any
            // other difference it detects also counts as a change.
            return oldItem.progress == newItem.progress &&
                oldItem.isPaused == newItem.isPaused &&
                oldItem.downloadedBytes == newItem.downloadedBytes &&
                oldItem.totalBytes == newItem.totalBytes &&
                oldItem == newItem
        }
    }

    inner class EpisodeViewHolder(
        val binding: ItemDownloadedEpisodeBinding
    ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Scales by powers of 1024 and prints one decimal with Locale.US, so the decimal point is
         * always a period.
         */
        fun formatBytes(bytes: Long): String {
            // Zero and negative values stop here, because log10 is undefined for them.
            if (bytes <= 0) return "0 B"
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            // The floor of log base 1024 picks the unit: 1536 gives 1.06, so 1, and the result is
            // 1536 / 1024 = "1.5 KB", while 500 gives 0 and "500.0 B".
            val digitGroups = (log10(bytes.toDouble()) / log10(1024.0)).toInt()
            return String.format(Locale.US, "%.1f %s",
                bytes / 1024.0.pow(digitGroups.toDouble()), units[digitGroups])
        }
    }
}
