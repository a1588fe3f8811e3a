/*
 * Lists search results as cards that show the title, an episode badge, the rating, a type badge,
 * the first genre and a poster loaded with Coil. On each bind the episode badge text comes from
 * the episode data, or else the status, or else a string resource. Each bind also resets the tap
 * listener so it passes the bound Anime to onClick. updateList swaps the whole list and redraws
 * every card.
 */
package com.belvidor.akiyama.ui.common.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.databinding.ItemTrendingCardBinding

class SearchResultAdapter(
    private var searchResult: List<Anime>,
    private val onClick: (Anime) -> Unit
) : RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder>() {

    inner class SearchResultViewHolder(val binding: ItemTrendingCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        val binding = ItemTrendingCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchResultViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: List<Anime>){
        searchResult = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        val anime = searchResult[position]
        val context = holder.binding.root.context

        holder.binding.tvTrendTitle.text = anime.title

        // Falls back to totalEpisodes only when episodeInfo is null; an empty episodeInfo is kept
        // and fails case 1 below.
        val safeSources = anime.episodeInfo ?: anime.totalEpisodes

        val finalEpText = when {
            // CASE 1: Has usable episode info (e.g.: "12", "Ep. 5", "TV - 13 eps")
            !safeSources.isNullOrEmpty() && safeSources != "?" && !safeSources.equals("En Emisión", true) && !safeSources.equals("RELEASING", true) -> {
                // We clean the text: such as "TV - 12 Ep." we only leave "12 Ep" if possible,
                val numericPart = safeSources.filter{ it.isDigit() }
                // Keeps every digit, so TV - 13 eps gives 13 Ep; text without digits, such as OVA,
                // is shown unchanged.
                if(numericPart.isNotEmpty())"$numericPart Ep" else safeSources
            }

            // CASE 2: No usable episode info, but we have a non-releasing status (e.g.: "FINISHED", "NOT_YET_RELEASED")
            !anime.status.isNullOrEmpty() && !anime.status.equals("RELEASING", true) && !anime.status.equals("En Emisión", true) -> {
                anime.status
            }

            // CASE 3: Has absolutely nothing (Fallback)
            else -> {
                // Covers both a missing status and a releasing status, so a releasing show with no
                // episode count shows the localized releasing text.
                context.getString(R.string.status_releasing)
            }
        }
        holder.binding.tvEpisodeBadge.text = finalEpText

        // A null rating is shown as ★ 0.0.
        holder.binding.tvTrendRating.text = "★ ${anime.rating ?: "0.0"}"
        // The type badge also shows the status, or TV when the status is null.
        holder.binding.tvTypeBadge.text = anime.status ?: "TV"
        holder.binding.tvTrendMeta.text = anime.genres.firstOrNull() ?: "Anime"

        holder.binding.root.setOnClickListener {
            onClick(anime)
        }
        val imgView = holder.binding.imgTrendPoster
        val loader = Coil.imageLoader(imgView.context)
        // The request is enqueued rather than run in place, so the poster appears after the text
        // fields are already set.
        val request = ImageRequest.Builder(imgView.context)
            .data(anime.image)
            .target(imgView)
            .crossfade(true)
            .build()
        loader.enqueue(request)
    }

    override fun getItemCount(): Int = searchResult.size
}
