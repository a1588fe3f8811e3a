/*
 * Shows movies as backdrop cards with title, an optional star rating, a "Película" line with a
 * duration, and the best image available. Each bind resets the visibility, text and image of the
 * card, since views are reused between items. A tap passes the bound item to onItemClick.
 */
package com.belvidor.akiyama.ui.common.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.databinding.ItemMovieCardBinding

class MoviesAdapter(
    private val items: List<MainScreenContent>,
    private val onItemClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<MoviesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemMovieCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(private val binding: ItemMovieCardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MainScreenContent) {
            binding.tvTitle.text = item.title

            // Mostrar rating si está disponible
            if (!item.rating.isNullOrEmpty()) {
                binding.tvRating.text = "★ ${item.rating}"
                binding.tvRating.visibility = View.VISIBLE
            } else {
                binding.tvRating.visibility = View.GONE
            }

            // Mostrar duración formateada
            val durationText = if (!item.duration.isNullOrEmpty()) {
                val seconds = item.duration?.toIntOrNull() ?: 0
                if (seconds > 0) {
                    val hours = seconds / 60
                    val mins = seconds % 60
                    if (hours > 0) {
                        " • ${hours}h ${mins}m"
                    } else {
                        " • ${mins}m"
                    }
                } else ""
            } else ""
            binding.tvMeta.text = "Película$durationText"

            // Usar banner de mejor calidad disponible
            val imageUrl = when {
                !item.bannerUrl.isNullOrEmpty() -> item.bannerUrl
                !item.coverImageHd.isNullOrEmpty() -> item.coverImageHd
                else -> item.image
            }

            // Glide cancels any earlier load into the same recycled ImageView, so an older poster
            // cannot land on the wrong card.
            Glide.with(binding.root.context)
                .load(imageUrl)
                .transform(CenterCrop())
                .into(binding.imgBackdrop)

            binding.root.setOnClickListener {
                onItemClick(item)
            }
        }
    }
}
