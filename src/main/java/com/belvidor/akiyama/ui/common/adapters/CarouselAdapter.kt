/*
 * Turns a fixed list of main-screen items into hero carousel slides that show the title, a score
 * and studio line, up to four genres and a full-size cover. Tapping a slide calls onItemClick with
 * its item. The watchlist button passes the item and a callback to onToggleWatchlist. The caller
 * answers through that callback with the new added state, which sets the button label and ends the
 * press animation.
 */
package com.belvidor.akiyama.ui.common.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.databinding.ItemHeroCarouselBinding

class CarouselAdapter(
    private val items: List<MainScreenContent>,
    private val onItemClick: (MainScreenContent) -> Unit,
    private val onToggleWatchlist: (MainScreenContent, (Boolean) -> Unit) -> Unit
) : RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        val binding = ItemHeroCarouselBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CarouselViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    inner class CarouselViewHolder(private val binding: ItemHeroCarouselBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var isAdded = false

        fun bind(item: MainScreenContent) {
            val context = binding.root.context

            // Título
            binding.heroTitle.text = item.title

            // Metadata: score + studio
            val scoreStr = if (!item.rating.isNullOrEmpty()) "★ ${item.rating}" else ""
            val studioStr = item.studio ?: ""
            // The separator appears only when both parts exist: rating "8.5" and studio "Foo" give
            // "★ 8.5 • Foo", rating alone gives "★ 8.5", and neither gives an empty string.
            val metaText = buildString {
                if (scoreStr.isNotEmpty()) append(scoreStr)
                if (scoreStr.isNotEmpty() && studioStr.isNotEmpty()) append(" • ")
                if (studioStr.isNotEmpty()) append(studioStr)
            }
            binding.heroMeta.text = metaText
            // GONE rather than INVISIBLE, so an empty meta line takes no space.
            binding.heroMeta.visibility = if (metaText.isNotEmpty()) View.VISIBLE else View.GONE

            // Géneros
            val tags = item.genres
            if (!tags.isNullOrEmpty()) {
                // At most four genres are shown, so [A, B, C, D, E] becomes "A • B • C • D".
                binding.heroGenres.text = tags.take(4).joinToString(" • ")
                binding.heroGenres.visibility = View.VISIBLE
            } else {
                binding.heroGenres.visibility = View.GONE
            }

            // Imagen HD con Glide
            val imageUrl = if (!item.coverImageHd.isNullOrEmpty()) item.coverImageHd else item.image
            // Loads at the source's own size instead of the view's, in 32-bit colour, and caches
            // both the original and the cropped result on disk. It then crops to fill the view and
            // cross-fades in.
            Glide.with(context)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions()
                    .override(Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                )
                .into(binding.heroImage)

            // Click en el slide
            binding.root.setOnClickListener { onItemClick(item) }

            // Botón Watchlist
            binding.btnWatchlist.text = context.getString(R.string.btn_watchlist_add)
            // Colour and tint are set on every bind, so a recycled holder always shows the same
            // button look.
            binding.btnWatchlist.setTextColor(android.graphics.Color.WHITE)
            binding.btnWatchlist.backgroundTintList =
                android.content.res.ColorStateList.valueOf(
                    android.graphics.Color.parseColor("#40ffffff")
                )
            // Each bind starts from not added, since the holder may have shown another slide
            // before; only the callback changes it.
            isAdded = false

            // The press shrinks the button to 0.9 scale, and it returns to 1.0 only inside the
            // callback, so it stays small until onToggleWatchlist reports back.
            binding.btnWatchlist.setOnClickListener {
                // Animación de click
                binding.btnWatchlist.animate()
                    .scaleX(0.9f).scaleY(0.9f)
                    .setDuration(100)
                    .start()

                // The Boolean passed back is the new state: true shows the done label, false the
                // add label.
                onToggleWatchlist(item) { newState ->
                    isAdded = newState
                    if (isAdded) {
                        binding.btnWatchlist.text = context.getString(R.string.btn_watchlist_done)
                    } else {
                        binding.btnWatchlist.text = context.getString(R.string.btn_watchlist_add)
                    }

                    // Restaura la escala tras el click
                    binding.btnWatchlist.animate()
                        .scaleX(1.0f).scaleY(1.0f)
                        .setDuration(100)
                        .start()
                }
            }
        }
    }
}
