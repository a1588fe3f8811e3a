/*
 * Shows the user's favorites as focusable poster cards in a TV RecyclerView. submitList swaps in a
 * new list and redraws every row. Each bind fills the title, a content-type label, the episode
 * text, the poster and a status badge coloured by status. It then attaches click, long-click and
 * focus-animation listeners to cardContainer.
 */
package com.belvidor.akiyama.ui.tv.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.databinding.ItemFavoritesPosterTvBinding

class TvFavoritesAdapter(
    private val onClick: (FavoritesEntity) -> Unit,
    private val onLongClick: (FavoritesEntity) -> Unit
) : RecyclerView.Adapter<TvFavoritesAdapter.ViewHolder>() {

    private var items = listOf<FavoritesEntity>()

    /**
     * The list reference is replaced and every visible row is rebound, because no per-item change
     * is worked out.
     */
    fun submitList(newItems: List<FavoritesEntity>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFavoritesPosterTvBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(private val binding: ItemFavoritesPosterTvBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FavoritesEntity) {
            val context = binding.root.context
            
            binding.tvTitle.text = item.title
            
            // --- Lógica del tipo de contenido ---
            val displayType = when (item.format?.uppercase() ?: item.type.uppercase()) {
                "OVA", "ONA" -> "OVA"
                "TV", "TV ANIME", "TV SHORT" -> "Anime"
                "MOVIE", "PELICULA", "FILM" -> context.getString(R.string.title_movies)
                "SPECIAL" -> "ESPECIAL"
                else -> "ANIME"
            }
            binding.tvType.text = displayType
            
            // Usamos la cantidad de episodios guardada en la base de datos
            val count = item.episodeCount?.filter { it.isDigit() }
            if (count.isNullOrEmpty()) {
                binding.tvEpisodes.text = context.getString(R.string.watch_now)
            } else {
                binding.tvEpisodes.text = context.getString(R.string.episodes_count, count)
            }

            // The HD cover is used when it is present, and the poster when it is null.
            Glide.with(context)
                .load(item.coverImageHd ?: item.poster)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.ivPoster)

            // --- Visual Status Badge ---
            configureBadge(item.status)

            // --- Interaction logic ---
            binding.cardContainer.setOnClickListener { onClick(item) }
            // Returning true consumes the long press, so no click follows it.
            binding.cardContainer.setOnLongClickListener { 
                onLongClick(item)
                true
            }

            // Setting the listener on every bind replaces the one from the previous item this
            // holder showed.
            setupFocusAnimation()
        }

        private fun configureBadge(status: String) {
            val context = binding.root.context
            // The badge is always made visible. Statuses that are not listed show their raw text
            // on grey.
            binding.tvStatusBadge.visibility = View.VISIBLE
            
            val (text, colorHex) = when (status) {
                "WATCHING" -> context.getString(R.string.status_watching) to "#00E5FF" // Cian
                "COMPLETED" -> context.getString(R.string.status_completed) to "#4CAF50" // Verde
                "PAUSED" -> context.getString(R.string.status_paused) to "#FFC107" // Ámbar
                "DROPPED" -> context.getString(R.string.status_dropped) to "#F44336" // Rojo
                "PENDING" -> context.getString(R.string.status_pending) to "#FF9800" // Naranja
                else -> status to "#9E9E9E" // Gris por defecto
            }
            
            binding.tvStatusBadge.text = text
            // mutate() gives this badge its own drawable state, so recolouring it does not change
            // other badges that share the same background resource. If the background is not a
            // GradientDrawable, only the text is updated.
            val drawable = binding.tvStatusBadge.background?.mutate() as? GradientDrawable
            drawable?.setColor(Color.parseColor(colorHex))
        }

        private fun setupFocusAnimation() {
            // Focus scales the card to 110%, raises its elevation from 6 to 10, and fades in the
            // overlay and the border. Selecting the title lets it scroll as a marquee if the
            // TextView is set up for one. Losing focus reverses every step.
            binding.cardContainer.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200)
                    view.elevation = 10f
                    
                    binding.overlayGlass.animate().alpha(1.0f).setDuration(200)
                    binding.borderFocus.animate().alpha(1.0f).setDuration(200)
                    
                    binding.tvTitle.isSelected = true
                } else {
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200)
                    view.elevation = 6f
                    
                    binding.overlayGlass.animate().alpha(0.0f).setDuration(200)
                    binding.borderFocus.animate().alpha(0.0f).setDuration(200)
                    
                    binding.tvTitle.isSelected = false
                }
            }
        }
    }
}
