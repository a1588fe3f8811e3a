/*
 * Binds ScheduleAnime entries to cards that show a title, air time, episode number, type label,
 * poster and a watchlist button. When no episode field is given, both the episode and the type are
 * derived, with fallbacks, from the pipe-separated type text. Watchlist membership lives in the
 * shared mutable watchlistIds set, keyed either by anime id or by lowercased trimmed title.
 * WatchlistClickListener and updateWatchlist both edit that set, and each bind redraws the button
 * from it.
 */
package app.schedule

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.ScheduleAnime

/**
 * Reassigning animes triggers no refresh here; only updateWatchlist notifies the adapter.
 */
class ScheduleAdapter(
    var animes: List<ScheduleAnime>,
    val watchlistIds: MutableSet<String>,
    val onItemClick: (ScheduleAnime) -> Unit,
    val onWatchlistToggle: (ScheduleAnime, Boolean) -> Unit
) : RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>() {

    override fun getItemCount(): Int = animes.size

    inner class ScheduleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tvTitle)
        val time: TextView = itemView.findViewById(R.id.tvTime)
        val episode: TextView = itemView.findViewById(R.id.tvEpisode)
        val type: TextView = itemView.findViewById(R.id.tvType)
        val image: ImageView = itemView.findViewById(R.id.ivAnimeImage)
        val watchButton: TextView = itemView.findViewById(R.id.btnWatch)

        /**
         * Only the button text and colour change; the set itself is edited by the callers.
         */
        fun setWatchlistStatus(inWatchlist: Boolean) {
            if (inWatchlist) {
                watchButton.text = itemView.context.getString(R.string.watchlist_added)
                watchButton.setTextColor(Color.parseColor("#00E5FF"))
            } else {
                watchButton.text = itemView.context.getString(R.string.watchlist_add)
                watchButton.setTextColor(Color.parseColor("#AAAAAA"))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_schedule_card, parent, false)
        return ScheduleViewHolder(view)
    }

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        val anime = animes[position]
        holder.title.text = anime.title
        // A null or blank time shows as empty text, so a recycled view never keeps an old time.
        holder.time.text = if (anime.time.isNullOrBlank()) "" else anime.time

        // Episode: just the number
        val episodeStr = when {
            !anime.episode.isNullOrEmpty() -> anime.episode
            else -> {
                // For type "EP 5|TV" the parts are ["EP 5", "TV"]; the first part naming EP or
                // Episodio is "EP 5", and stripping non-digits leaves "5", shown as "EP 5". A
                // marker with no digits yields an empty string and hides the episode view.
                val epMarker = anime.type.split("|").firstOrNull { 
                    it.contains("EP", ignoreCase = true) || it.contains("Episodio", ignoreCase = true)
                }
                epMarker?.replace(Regex("[^0-9]"), "")
            }
        }
        if (!episodeStr.isNullOrEmpty()) {
            holder.episode.text = "EP $episodeStr"
            holder.episode.visibility = View.VISIBLE
        } else {
            holder.episode.visibility = View.GONE
        }

        // Type: just the type label
        val typeStr = if (anime.type.contains("|")) {
            val parts = anime.type.split("|")
            // For "EP 5|TV" the last non-blank part gives TV; a type made only of pipes and blanks
            // falls back to TV.
            val typeLabel = parts.lastOrNull { it.isNotBlank() }?.trim()?.uppercase()
            typeLabel ?: "TV"
        } else {
            // Remove ep info, keep just type 
            val clean = anime.type.replace(Regex("(?i)ep\\.?\\s*\\d+"), "").trim().uppercase()
            if (clean.isNotBlank()) clean else "TV"
        }
        holder.type.text = typeStr
        holder.type.visibility = if (typeStr.isNotBlank()) View.VISIBLE else View.GONE

        val normalizedTitle = anime.title.lowercase().trim()
        // A match on either the id or the normalized title counts as membership, so an entry
        // stored under either key shows as added.
        holder.setWatchlistStatus(watchlistIds.contains(anime.id) || watchlistIds.contains(normalizedTitle))

        if (!anime.imageUrl.isNullOrBlank()) {
            Glide.with(holder.itemView.context)
                .load(anime.imageUrl)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.placeholder_poster)
                .into(holder.image)
        } else {
            // The placeholder is set explicitly because a recycled ImageView would otherwise keep
            // the previous row's poster.
            holder.image.setImageResource(R.drawable.placeholder_poster)
        }

        holder.itemView.setOnClickListener { onItemClick(anime) }

        // The normalized title is passed in so that a toggle adds or removes both keys together.
        holder.watchButton.setOnClickListener(WatchlistClickListener(this, anime, normalizedTitle, holder))
    }

    /**
     * Only the id key is edited here, and since membership also accepts the title, a row whose
     * title is still in the set stays marked as added. Only the first row with that id is rebound,
     * and none is rebound if the id is absent.
     */
    fun updateWatchlist(animeId: String, inWatchlist: Boolean) {
        if (inWatchlist) watchlistIds.add(animeId) else watchlistIds.remove(animeId)
        val index = animes.indexOfFirst { it.id == animeId }
        if (index >= 0) notifyItemChanged(index)
    }
}
