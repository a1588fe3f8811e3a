/*
 * Shows MainScreenContent items as trending cards in a RecyclerView. onCreateViewHolder inflates
 * one card binding per holder, and onBindViewHolder passes the item at that position to
 * ViewHolder.bind. bind fills the title, rating, type, episode badge, first genre and poster, and
 * sets a click that hands the item back through onItemClick. updateList swaps the whole list and
 * redraws every row.
 */
package com.belvidor.akiyama.ui.common.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.databinding.ItemTrendingCardBinding

class TrendingAdapter(
    private var items: List<MainScreenContent>,
    private val onItemClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<TrendingAdapter.ViewHolder>() {

    inner class ViewHolder(private val binding: ItemTrendingCardBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MainScreenContent) {
            val context = binding.root.context

            // --- 1. TEXTOS BÁSICOS ---
            binding.tvTrendTitle.text = item.title

            // Holders are recycled, so both branches set visibility; otherwise a hidden or shown
            // state from an earlier card would carry over. For example, rating "8.5" shows as "★
            // 8.5".
            if (!item.rating.isNullOrEmpty()) {
                binding.tvTrendRating.text = "★ ${item.rating}"
                binding.tvTrendRating.visibility = View.VISIBLE
            } else {
                binding.tvTrendRating.visibility = View.GONE
            }

            // Tipo (badge)
            if (!item.secondaryText.isNullOrEmpty()) {
                binding.tvTypeBadge.text = item.secondaryText
                binding.tvTypeBadge.visibility = View.VISIBLE
            } else {
                binding.tvTypeBadge.visibility = View.GONE
            }

            // --- 2. LÓGICA DE EPISODIOS (BADGE) ---
            val rawEpisode = item.episode ?: item.subtitle
            // episode is used first, with subtitle as the fallback. Null, empty, "?", "En Emisión"
            // or "RELEASING" (any case) all show the status_releasing string.
            val badgeText = if (rawEpisode.isNullOrEmpty() || rawEpisode == "?" ||
                rawEpisode.equals("En Emisión", true) || rawEpisode.equals("RELEASING", true)) {
                context.getString(R.string.status_releasing)
            } else {
                val isNumeric = rawEpisode.all { it.isDigit() }
                // Empty input never reaches this check, since the branch above already caught it;
                // "12" becomes "12 Ep".
                if (isNumeric) {
                    "$rawEpisode Ep"
                } else {
                    // The replacements ignore case, so "24 Caps" becomes "24 Ep" and "12 eps"
                    // becomes "12 Ep".
                    rawEpisode.replace("Caps", "Ep", true).replace("Eps", "Ep", true)
                }
            }
            binding.tvEpisodeBadge.text = badgeText
            // Unlike the rating and type badges, this badge is never hidden, because every branch
            // above gives it text.
            binding.tvEpisodeBadge.visibility = View.VISIBLE


            // Metadatos inferiores (primer género)
            if (!item.genres.isNullOrEmpty()) {
                binding.tvTrendMeta.text = item.genres[0]
            } else {
                binding.tvTrendMeta.text = "Anime"
            }

            // --- 3. GLIDE (PÓSTER) ---
            val imageUrl = if (!item.coverImageHd.isNullOrEmpty()) item.coverImageHd else item.image

            // The HD cover is used when it is non-empty, and image otherwise. Loading into the
            // recycled ImageView replaces any earlier request for that view.
            Glide.with(binding.root.context)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(binding.imgTrendPoster)

            // The listener is set again on every bind, so a click always reports the card's
            // current item.
            binding.root.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    fun updateList(newItems: List<MainScreenContent>) {
        items = newItems
        // Every visible row is rebound, with no diffing.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTrendingCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size
}
