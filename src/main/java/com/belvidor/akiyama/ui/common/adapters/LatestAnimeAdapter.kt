/*
 * Shows the latest episodes, choosing between two card layouts from the language preference. Each
 * row in one pass uses the same layout, because the view type comes from Prefs and not from the
 * item. Both holders load the poster with Coil and show an "EP n" label taken from the last number
 * in a text field. Only the Spanish card checks WatchProgressManager to mark an anime as seen or
 * new. A tap on either card passes the item to onClick.
 */
package com.belvidor.akiyama.ui.common.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.WatchProgressManager

class LatestAnimeAdapter(
    private val animes: List<MainScreenContent>,
    private val onClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_SPANISH = 0
        private const val TYPE_ENGLISH = 1
    }

    override fun getItemViewType(position: Int): Int {
        // Position is ignored, so views made after the preference changes use the other layout.
        // Holders that already exist keep theirs.
        return if (Prefs.isEnglish()) TYPE_ENGLISH else TYPE_SPANISH
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ENGLISH) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_episode_english, parent, false)
            EnglishViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_episode_home, parent, false)
            SpanishViewHolder(view)
        }
    }

    /**
     * onCreateViewHolder only builds these two holder types, so each holder matches one of the
     * branches.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val anime = animes[position]

        if (holder is EnglishViewHolder) {
            holder.bind(anime)
        } else if (holder is SpanishViewHolder) {
            holder.bind(anime)
        }
    }

    override fun getItemCount() = animes.size

    // Helper para extraer SOLO el número del episodio (Ej: "Episodio 5" -> "5")
    private fun extractEpisodeNumber(text: String?): String {
        if (text == null) return ""
        val regex = "\\d+".toRegex()
        // Only the last run of digits counts, so "Season 2 Episode 11" gives "11", and text with
        // no digits gives "".
        return regex.findAll(text).lastOrNull()?.value ?: ""
    }

    // --- VIEW HOLDER INGLÉS ---
    inner class EnglishViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val imgPoster: ImageView = itemView.findViewById(R.id.imgPoster)
        val tvEpisode: TextView = itemView.findViewById(R.id.tvEpisodeNumber)
        val root: View = itemView.findViewById(R.id.cardImage)

        fun bind(anime: MainScreenContent) {
            tvTitle.text = anime.title
            val loader = Coil.imageLoader(imgPoster.context)
            val request = ImageRequest.Builder(imgPoster.context)
                .data(anime.image)
                .target(imgPoster)
                .crossfade(true)
                .transformations(RoundedCornersTransformation(14f))
                .build()
            loader.enqueue(request)

            // Formato "EP 5"
            // Llamamos a la función interna de esta clase LatestAnimeAdapter
            val rawNum = extractEpisodeNumber(anime.subtitle ?: anime.id)
            tvEpisode.text = if (rawNum.isNotEmpty()) "EP $rawNum" else "EP"

            itemView.setOnClickListener { onClick(anime) }
        }
    }

    // --- VIEW HOLDER ESPAÑOL ---
    inner class SpanishViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val imgPoster: ImageView = itemView.findViewById(R.id.imgPoster)
        val tvEpisode: TextView = itemView.findViewById(R.id.tvEpisodeNumber)
        val tvMeta: TextView = itemView.findViewById(R.id.tvMeta)

        fun bind(anime: MainScreenContent) {
            tvTitle.text = anime.title
            val loader = Coil.imageLoader(imgPoster.context)
            val request = ImageRequest.Builder(imgPoster.context)
                .data(anime.image)
                .target(imgPoster)
                .crossfade(true)
                .transformations(RoundedCornersTransformation(12f))
                .build()
            loader.enqueue(request)

            // Formato "EP 5"
            val rawNum = extractEpisodeNumber(anime.id)
            tvEpisode.text = if (rawNum.isNotEmpty()) "EP $rawNum" else "EP"

            // Lógica "Visto" vs "Nuevo"
            val progressList = WatchProgressManager.getProgressList(itemView.context)
            // Any saved progress for this anime id marks it seen, whichever episode that progress
            // belongs to.
            val isSeen = progressList.any { it.animeId == anime.id }

            // Both branches set text and colours because a reused view would otherwise keep the
            // previous item's state.
            if (isSeen) {
                tvMeta.text = "Visto"
                tvMeta.setTextColor(Color.parseColor("#64748b"))
                tvEpisode.setTextColor(Color.parseColor("#64748b"))
            } else {
                tvMeta.text = "Nuevo"
                tvMeta.setTextColor(Color.parseColor("#eeeeee"))
                tvEpisode.setTextColor(Color.parseColor("#00E5FF"))
            }

            itemView.setOnClickListener { onClick(anime) }
        }
    }
}
