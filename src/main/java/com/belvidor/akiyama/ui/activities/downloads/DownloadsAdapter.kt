/*
 * Lists downloaded anime or manga summaries with one of two row layouts, chosen by the
 * adapter-wide mangaMode flag, and keeps a multi-selection of animeIds. A tap calls onItemClick; a
 * long press turns selectionActive on and goes through toggleSelection, which rebinds every row
 * and reports the count.
 */
package com.belvidor.akiyama.ui.activities.downloads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import coil.load
import graphics.transform.RoundedCornersTransformation
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.AnimeDownloadSummary
import app.binding.DownloadAnimeItemBinding
import app.binding.DownloadMangaItemBinding
import java.text.DecimalFormat

class DownloadsAdapter(
    var mangaMode: Boolean = false,
    val onSelectionCountChanged: (Int) -> Unit = {},
    val onItemClick: (AnimeDownloadSummary) -> Unit
) : ListAdapter<AnimeDownloadSummary, androidx.recyclerview.widget.RecyclerView.ViewHolder>(DownloadDiffCallback()) {

    // Ids of the selected summaries, read by onBindViewHolder to mark rows; within this adapter
    // only toggleSelection changes it.
    val selectedIds = mutableSetOf<String>()
    // Set by a long press and cleared by toggleSelection once no id remains selected.
    var selectionActive = false

    // Depends on the flag, not the item, so every row shares one layout: 1 for manga, 0 for anime.
    override fun getItemViewType(position: Int): Int {
        return if (mangaMode) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) {
            val b = DownloadMangaItemBinding.inflate(inflater, parent, false)
            MangaViewHolder(b)
        } else {
            val b = DownloadAnimeItemBinding.inflate(inflater, parent, false)
            AnimeViewHolder(b)
        }
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is AnimeViewHolder) {
            with(holder.binding) {
                val context = root.context
                tvTitle.text = item.animeTitle
                // The plural follows the item's own isManga, not mangaMode; episodeCount is both
                // the quantity and the shown number.
                val countText = if (item.isManga)
                    context.resources.getQuantityString(R.plurals.chapters_count, item.episodeCount, item.episodeCount)
                else
                    context.resources.getQuantityString(R.plurals.episodes_count, item.episodeCount, item.episodeCount)
                tvEpisodes.text = countText
                tvSize.text = formatSize(item.totalSize)

                ivAnimeCover.load(item.image) {
                    crossfade(true)
                    transformations(RoundedCornersTransformation(12f, 12f, 12f, 12f))
                    placeholder(R.drawable.ic_baseline_downloading_24)
                    error(R.drawable.ic_baseline_downloading_24)
                }

                val isSelected = selectedIds.contains(item.animeId)
                root.isSelected = isSelected
                // Resource 0 clears the background, so a recycled row does not keep an old
                // highlight.
                root.setBackgroundResource(if (isSelected) R.drawable.download_item_order_selected_bg else 0)

                root.setOnClickListener { onItemClick(item) }

                // Returning true consumes the press, so the click listener does not fire as well.
                root.setOnLongClickListener { _ ->
                    selectionActive = true
                    toggleSelection(item.animeId)
                    true
                }
            }
        } else if (holder is MangaViewHolder) {
            with(holder.binding) {
                    val context = root.context
                    tvTitle.text = item.animeTitle
                    val countText = if (item.isManga)
                        context.resources.getQuantityString(R.plurals.chapters_count, item.episodeCount, item.episodeCount)
                    else
                        context.resources.getQuantityString(R.plurals.episodes_count, item.episodeCount, item.episodeCount)
                    tvEpisodes.text = countText
                    tvSize.text = formatSize(item.totalSize)

                    ivAnimeCover.load(item.image) {
                        crossfade(true)
                        transformations(RoundedCornersTransformation(12f, 12f, 12f, 12f))
                        placeholder(R.drawable.ic_baseline_downloading_24)
                        error(R.drawable.ic_baseline_downloading_24)
                    }

                    val isSelected = selectedIds.contains(item.animeId)
                    root.isSelected = isSelected
                    // Manga rows show selection by card colour, reset to white when unselected so
                    // recycled cards lose the tint.
                    cardView.setCardBackgroundColor(
                        context.getColor(
                            if (isSelected) R.color._color7 else android.R.color.white
                        )
                    )

                    root.setOnClickListener { onItemClick(item) }

                    root.setOnLongClickListener(SelectionLongClickListener(this@DownloadsAdapter, item))
                }
        }
    }

    // Removes a present id or adds a missing one; e.g. long-pressing A twice empties the set and
    // ends selection. All rows are rebound since selection is not part of the diffed items, then
    // the callback gets the new size.
    fun toggleSelection(animeId: String) {
        if (selectedIds.contains(animeId)) selectedIds.remove(animeId)
        else selectedIds.add(animeId)
        if (selectedIds.isEmpty()) selectionActive = false
        notifyDataSetChanged()
        onSelectionCountChanged(selectedIds.size)
    }

    // Divides by 1024 twice for megabytes and again for gigabytes from 1024 MB on, with up to two
    // decimals: 1610612736 bytes is 1536 MB, shown as 1.5 GB. Zero or negative gives 0 MB.
    private fun formatSize(bytes: Long): String {
        if (bytes <= 0) return "0 MB"
        val df = DecimalFormat("#.##")
        val mb = bytes.toDouble() / (1024 * 1024)
        return if (mb >= 1024) {
            "${df.format(mb / 1024)} GB"
        } else {
            "${df.format(mb)} MB"
        }
    }

    inner class AnimeViewHolder(val binding: DownloadAnimeItemBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root)

    inner class MangaViewHolder(val binding: DownloadMangaItemBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root)

    // Rows match by animeId and compare by equality, so a recomputed totalSize counts as a change
    // and rebinds the row.
    class DownloadDiffCallback : DiffUtil.ItemCallback<AnimeDownloadSummary>() {
        override fun areItemsTheSame(oldItem: AnimeDownloadSummary, newItem: AnimeDownloadSummary): Boolean {
            return oldItem.animeId == newItem.animeId
        }

        override fun areContentsTheSame(oldItem: AnimeDownloadSummary, newItem: AnimeDownloadSummary): Boolean {
            return oldItem == newItem
        }
    }
}
