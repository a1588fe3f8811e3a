/*
 * Shows scheduled anime in a RecyclerView with one of two row layouts, chosen from the Prefs
 * language setting. Image rows bind through a generated view binding and load the cover with
 * Glide. Text-only rows look up their views by id and build episode and type badges from the
 * item's type string. Both row kinds pass taps to onClick with the bound item.
 */
package com.belvidor.akiyama.ui.common.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.ScheduleAnime
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.databinding.ItemScheduleAnimeBinding

class ScheduleAnimeAdapter(
    private var animes: List<ScheduleAnime>,
    private val onClick: (ScheduleAnime) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var TYPE_IMAGE = 0
    private val TYPE_TEXT = 1

    fun updateData(newAnimes: List<ScheduleAnime>) {
        animes = newAnimes
        notifyDataSetChanged()
    }

    /**
     * The position is ignored, so the type depends only on the Prefs language setting at the
     * moment RecyclerView asks.
     */
    override fun getItemViewType(position: Int): Int {
        return if (Prefs.isEnglish()) TYPE_TEXT else TYPE_IMAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_TEXT) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_schedule_anime_en, parent, false)
            TextOnlyViewHolder(view)
        } else {
            val binding = ItemScheduleAnimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ImageAnimeViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val anime = animes[position]
        if (holder is TextOnlyViewHolder) {
            holder.bind(anime)
        } else if (holder is ImageAnimeViewHolder) {
            holder.bind(anime)
        }
    }

    override fun getItemCount(): Int = animes.size

    inner class ImageAnimeViewHolder(private val binding: ItemScheduleAnimeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ScheduleAnime) {
            binding.tvTitle.text = item.title
            binding.tvTime.text = item.time

            // CenterCrop runs before RoundedCorners, so the corners are rounded on the already
            // cropped image; Glide reads the radius 16 as pixels.
            Glide.with(binding.root.context)
                .load(item.imageUrl)
                .transform(CenterCrop(), RoundedCorners(16))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.imgCover)

            // The listener is set on every bind so that a recycled row reports the item it shows
            // now.
            binding.root.setOnClickListener { onClick(item) }
        }
    }

    inner class TextOnlyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvEpBadge: TextView = itemView.findViewById(R.id.tvEpisodeBadge)
        val tvTypeBadge: TextView = itemView.findViewById(R.id.tvTypeBadge)

        fun bind(item: ScheduleAnime) {
            tvTitle.text = item.title
            tvTime.text = item.time

            // The type field holds "|"-separated parts, e.g. an episode part ("EP 12") and a type part ("MOVIE")
            val parts = item.type.split("|")
            // Takes the first part that contains EP in any case; if no part does, the placeholder
            // holds no digits and the badge reads Episode ??.
            val captEp = parts.find { it.contains("EP", ignoreCase = true) } ?: "EP ??"
            // Extract just numbers (e.g. from "Ep 21", it brings out "21")
            val numberPart = captEp.replace("[^0-9]".toRegex(), "")

            // Digits are zero-padded to at least two characters: EP 7 gives Episode 07, and Ep 123
            // stays Episode 123.
            tvEpBadge.text = if (numberPart.isNotEmpty()) "Episode ${numberPart.padStart(2, '0')}" else "Episode ??"

            // The first part without EP becomes the type; if every part contains EP, TV is used.
            val type = parts.find { !it.contains("EP", ignoreCase = true) } ?: "TV"
            tvTypeBadge.text = type
            // An empty type string splits into one empty part, which the search above returns
            // instead of the TV fallback, so the badge is hidden.
            tvTypeBadge.visibility = if (type.isNotBlank()) View.VISIBLE else View.GONE

            itemView.setOnClickListener { onClick(item) }
        }
    }
}
