/*
 * Shows search results as poster cards on a TV-style RecyclerView and reports the tapped item
 * through a callback. Callers replace the whole result list with submitList, and each bound card
 * fills in its labels and poster and reacts to focus changes by enlarging itself and fading in
 * overlay and border views.
 */
package com.belvidor.akiyama.ui.tv.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.databinding.ItemPosterTvBinding

class TvSearchAdapter(
    private val onClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<TvSearchAdapter.ViewHolder>() {

    private var items = listOf<MainScreenContent>()

    /**
     * Swaps in the new list and redraws every row, with no item-by-item diffing.
     */
    fun submitList(newItems: List<MainScreenContent>) {
        items = newItems
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemPosterTvBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MainScreenContent) {
            binding.apply {
                val context = binding.root.context
                tvTitle.text = item.title
                
                // A null type falls back to "ANIME", and every type label is uppercased.
                tvType.text = (item.type?.toString() ?: "ANIME").uppercase()
                
                tvRating.text = "★ ${item.rating ?: "N/A"}"
                
                val rawEpisode = item.episode ?: ""
                tvEpisodes.text = when {
                    // The first matching branch wins. "?", an empty value, "En Emisión" or
                    // "RELEASING" (any case) all show the releasing-status string. "12" becomes
                    // "12 Ep", and "12 Caps" becomes "12 Ep".
                    rawEpisode == "?" || rawEpisode.isEmpty() || rawEpisode.equals("En Emisión", true) || rawEpisode.equals("RELEASING", true) -> 
                        context.getString(R.string.status_releasing)
                    rawEpisode.all { it.isDigit() } -> "$rawEpisode Ep"
                    else -> rawEpisode.replace("Caps", "Ep", true).replace("Eps", "Ep", true)
                }

                // Calidad HD
                val imgUrl = item.coverImageHd ?: item.image
                // Loads the HD cover when present, otherwise the regular image, and cross-fades it
                // in over 200 ms defaults.
                Glide.with(binding.root.context).load(imgUrl).transition(DrawableTransitionOptions.withCrossFade()).into(ivPoster)
                
                // Both listeners are set again on every bind, replacing those from the card's
                // previous item.
                cardContainer.setOnClickListener { onClick(item) }
                
                // Lógica de Foco para TV
                cardContainer.setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        // While focused, the card grows to 110% and rises from elevation 6 to 10.
                        // Losing focus restores both.
                        view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200)
                        view.elevation = 10f
                        
                        binding.overlayGlass.animate().alpha(1f).setDuration(200)
                        binding.borderFocus.animate().alpha(1f).setDuration(200)
                        // Sets the title's selected state while the card holds focus and clears it
                        // on blur.
                        binding.tvTitle.isSelected = true 
                    } else {
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200)
                        view.elevation = 6f
                        binding.overlayGlass.animate().alpha(0f).setDuration(200)
                        binding.borderFocus.animate().alpha(0f).setDuration(200)
                        binding.tvTitle.isSelected = false
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemPosterTvBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size
}
