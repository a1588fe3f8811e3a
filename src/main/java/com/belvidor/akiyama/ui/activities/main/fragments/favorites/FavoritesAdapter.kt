/*
 * Shows favorites in a RecyclerView, filling each row with title, a format and count line, a cover
 * loaded by Glide and a coloured status badge. ListAdapter diffs each submitted list with
 * DiffCallback, so only changed rows are rebound. Taps and long presses on a row are handed to the
 * two callbacks supplied by the owner.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import databinding.ItemFavoriteBinding

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

class FavoritesAdapter(
    val onItemClick: (FavoritesEntity) -> Unit,
    val onItemLongClick: (FavoritesEntity) -> Unit
) : ListAdapter<FavoritesEntity, FavoritesAdapter.ViewHolder>(DiffCallback()) {

    inner class ViewHolder(val binding: ItemFavoriteBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemFavoriteBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val anime = getItem(position)
        holder.binding.apply {
            val context = root.context

            title.text = anime.title

            // A null format falls back on MANGA or TV; with format TV and count 12 the line reads
            // "TV • 12 ", while a null, empty, "?" or "??" count shows only the format.
            val format = anime.format ?: if (anime.isManga) "MANGA" else "TV"
            val count = anime.episodeCount
            detail.text = if (!count.isNullOrEmpty() && count != "??" && count != "?") {
                "$format • $count "
            } else {
                format
            }

            // A null or empty HD cover falls back on poster.
            val imageUrl = anime.coverImageHd?.takeIf { it.isNotEmpty() } ?: anime.poster
            Glide.with(context)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(poster)

            // Each known status maps to a label, background and text colour, with reading wording
            // for manga under WATCHING and PENDING. Any other status yields an empty label, which
            // hides the badge below.
            val (label, bgColor, textColor) = when(anime.status) {
                "WATCHING" -> Triple(context.getString(if (anime.isManga) R.string.status_reading else R.string.status_watching), "#00DAC3", "#000000")
                "PAUSED" -> Triple("PAUSED", "#FFEB3B", "#000000")
                "COMPLETED" -> Triple(context.getString(R.string.status_completed), "#4CAF50", "#FFFFFF")
                "DROPPED" -> Triple(context.getString(R.string.status_dropped), "#FF4B4B", "#FFFFFF")
                "PENDING" -> Triple(context.getString(if (anime.isManga) R.string.status_to_read else R.string.status_pending), "#FF7C00", "#FFFFFF")
                else -> Triple("", "#00000000", "#00000000")
            }

            if (label.isNotEmpty()) {
                badge.visibility = View.VISIBLE
                badge.text = label.uppercase()
                badge.backgroundTintList = android.content.res.ColorStateList.valueOf(Color.parseColor(bgColor))
                badge.setTextColor(Color.parseColor(textColor))
            } else {
                badge.visibility = View.GONE
            }

            // Listeners are set on every bind so a recycled holder reports the entity it now
            // shows, not an earlier one.
            root.setOnClickListener { onItemClick(anime) }
            root.setOnLongClickListener {
                onItemLongClick(anime)
                // Returning true consumes the long press so no click follows it.
                true
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<FavoritesEntity>() {
        /**
         * Rows are the same item when ids match; contents are compared with ==, which uses the
         * entity's equals.
         */
        override fun areItemsTheSame(old: FavoritesEntity, new: FavoritesEntity) = old.id == new.id
        override fun areContentsTheSame(old: FavoritesEntity, new: FavoritesEntity) = old == new
    }
}
