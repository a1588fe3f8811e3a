/*
 * Shows recently added anime as full-size poster cards with title and a type label. Each bind
 * loads the HD cover when present and passes taps to onItemClick.
 */
package com.belvidor.akiyama.ui.common.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.databinding.ItemRecentAdded3dBinding

class RecentAnimeAdapter(
    private val items: List<MainScreenContent>,
    private val onItemClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<RecentAnimeAdapter.RecentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentViewHolder {
        val binding = ItemRecentAdded3dBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // These layout params replace the ones from inflation, so each card fills the RecyclerView
        // in both directions.
        binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return RecentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecentViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class RecentViewHolder(private val binding: ItemRecentAdded3dBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MainScreenContent) {
            binding.tvTitle.text = item.title
            // Only null falls back to "ANIME". An empty string is shown as it is.
            binding.tvType.text = item.secondaryText ?: "ANIME"

            // Priorizamos COVER HD
            val imgUrl = if (!item.coverImageHd.isNullOrEmpty()) item.coverImageHd else item.image

            Glide.with(binding.root.context)
                .load(imgUrl)
                .transform(CenterCrop())
                .into(binding.imgPoster)

            binding.root.setOnClickListener { onItemClick(item) }
        }
    }
}
