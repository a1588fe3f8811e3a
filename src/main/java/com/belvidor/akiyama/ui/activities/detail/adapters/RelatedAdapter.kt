/*
 * Binds a fixed list of Anime to poster cells that show a title, an optional year-or-status line
 * and a cover loaded asynchronously. A tap on a cell is reported to the caller through onClick,
 * with that cell's Anime.
 */
package com.belvidor.akiyama.ui.activities.detail.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.databinding.ItemAnimePosterBinding

class RelatedAdapter(
    private val animes: List<Anime>,
    private val onClick: (Anime) -> Unit
) : RecyclerView.Adapter<RelatedAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemAnimePosterBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAnimePosterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val anime = animes[position]
        holder.binding.animeTitle.text = anime.title

        // Año o, si no hay, status
        val statusText = anime.year ?: anime.status
        // Status is used only when year is null; an empty year still wins and hides the line, so
        // year "" with status "Airing" shows nothing.
        if (statusText.isNullOrEmpty()) {
            holder.binding.animeStatus.visibility = View.GONE
        } else {
            holder.binding.animeStatus.visibility = View.VISIBLE
            holder.binding.animeStatus.text = statusText
        }

        // Carga de imagen con Coil (HD si disponible)
        val imageUrl = anime.coverImageHd.takeIf { !it.isNullOrEmpty() } ?: anime.image
        val imageView = holder.binding.animeImage
        val imageLoader = Coil.imageLoader(imageView.context)

        val request = ImageRequest.Builder(imageView.context)
            .data(imageUrl)
            .target(imageView)
            .crossfade(true)
            .transformations(RoundedCornersTransformation(12f))  // Bordes ligeramente redondeados
            .fallback(R.drawable.placeholder_vertical)
            .error(R.drawable.placeholder_vertical)
            .build()

        // Enqueuing makes the load asynchronous, so the poster appears after onBindViewHolder has
        // returned.
        imageLoader.enqueue(request)

        // Click listener
        holder.binding.root.setOnClickListener { onClick(anime) }
    }

    override fun getItemCount() = animes.size
}
