/*
 * Shows a list of watch-progress entries as cards with title, episode number, remaining time, a
 * progress bar and a thumbnail. The adapter only indexes into the fixed list it was given, and
 * each bind fills every field again because RecyclerView reuses the card views. Taps, long presses
 * and the info button each pass the bound entry back to their own callback.
 */
package com.belvidor.akiyama.ui.common.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.databinding.ItemContinueWatchingBinding

class ContinueWatchingAdapter(
    private val items: List<WatchProgress>,
    private val onItemClick: (WatchProgress) -> Unit,
    private val onLongClick: (WatchProgress) -> Unit,
    private val onInfoClick: ((WatchProgress) -> Unit)? = null
) : RecyclerView.Adapter<ContinueWatchingAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemContinueWatchingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(private val binding: ItemContinueWatchingBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: WatchProgress) {
            val context = binding.root.context

            binding.tvAnimeTitle.text = item.animeTitle
            // Every non-digit character is removed from the episode title, so "Episodio 7" gives
            // "7", and a null title gives an empty number.
            binding.tvEpisodeLabel.text = context.getString(R.string.episode_label, (item.episodeTitle ?: "").replace("[^0-9]".toRegex(), ""))

            // Positions are in milliseconds and the result is truncated, so 1,500,000 total with
            // 300,000 watched gives 20 minutes. Under one minute left gives 0, and so does a
            // position past the end.
            val minutesRemaining = ((item.totalDuration - item.lastPosition) / 1000 / 60).toInt()
            binding.tvTimeRemaining.text = if (minutesRemaining > 0) {
                context.getString(R.string.minutes_remaining, minutesRemaining)
            } else {
                context.getString(R.string.almost_finished)
            }

            // The zero check avoids dividing by zero when the length is unknown. With 300,000 of
            // 1,500,000 watched, this gives 20.
            val progressPercent = if (item.totalDuration > 0) (item.lastPosition.toDouble() / item.totalDuration * 100).toInt() else 0
            binding.progressBar.progress = progressPercent

            Glide.with(context)
                .load(item.image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(CenterCrop())
                .into(binding.imgThumbnail)

            binding.root.setOnClickListener { onItemClick(item) }
            // Returning true consumes the long press, so the normal click does not also fire.
            binding.root.setOnLongClickListener {
                onLongClick(item)
                true
            }

            // When no info callback was given, the button stays clickable but does nothing.
            binding.btnInfo.setOnClickListener {
                onInfoClick?.invoke(item)
            }
        }
    }
}
