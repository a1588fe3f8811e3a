/*
 * Shows episodes as numbered squares, marking watched ones and colouring filler and current
 * episodes. The episode list, watched set and current episode live in mutable fields. The update
 * methods replace these fields and then trigger a full rebind through notifyDataSetChanged, while
 * the filler list stays fixed from construction. Binding reduces each label to its digits, then
 * looks that string up in the watched set and its integer in the filler list. Tapping a square
 * hands its Episode to the click callback.
 */
package com.belvidor.akiyama.ui.activities.player.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.google.android.material.card.MaterialCardView

class EpisodeSquareAdapter(
    private var episodes: List<Episode>,
    private var currentEpisodeId: String?,
    private var watchedEpisodes: Set<String>,
    private val fillerEpisodes: List<Int>,
    private val onEpisodeClick: (Episode) -> Unit
) : RecyclerView.Adapter<EpisodeSquareAdapter.ViewHolder>() {

    /**
     * Digits-only form of the current episode number; it stays null until updateCurrentEpisode
     * supplies one, so until then only the id can mark the current square.
     */
    private var currentEpisodeNumber: String? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardRoot: MaterialCardView = view.findViewById(R.id.cardRoot)
        val tvNumber: TextView = view.findViewById(R.id.tvEpisodeNumber)
        val ivWatched: ImageView = view.findViewById(R.id.ivWatched)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_episode_square, parent, false)
        return ViewHolder(view)
    }

    fun updateList(newList: List<Episode>) {
        episodes = newList
        notifyDataSetChanged()
    }

    fun updateWatchedSet(newWatched: Set<String>) {
        watchedEpisodes = newWatched
        notifyDataSetChanged()
    }

    fun updateCurrentEpisode(newCurrentId: String?, newCurrentNumber: String? = null) {
        currentEpisodeId = newCurrentId
        // Strips non-digits so the value compares with the bound labels, e.g. "Episode 07" becomes
        // "07"; a value with no digits becomes empty and is ignored when binding.
        currentEpisodeNumber = newCurrentNumber?.replace(Regex("[^0-9]"), "")
        notifyDataSetChanged()
    }

    /**
     * Reduces an id to its last path segment, e.g. "show/ep-5" gives "ep-5", so ids that differ
     * only in their prefix still match.
     */
    private fun getCleanId(id: String): String {
        if (id.isEmpty()) return ""
        val trimmed = id.trim().trimEnd(*charArrayOf()).trimStart(*charArrayOf())
        return if (trimmed.contains("/")) {
            trimmed.substringAfterLast("/")
        } else {
            trimmed
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val episode = episodes[position]
        // A label such as "EP 07" yields "07" for the watched lookup and 7 for the filler lookup,
        // so watched keys must use the same digit string, leading zeros included.
        val cleanNumberStr = episode.episode.replace(Regex("[^0-9]"), "")
        // Becomes -1 when the label has no digits or the digits overflow Int.
        val cleanNumberInt = cleanNumberStr.toIntOrNull() ?: -1

        holder.tvNumber.text = if (cleanNumberStr.isNotEmpty()) cleanNumberStr else episode.episode
        val isFiller = fillerEpisodes.contains(cleanNumberInt)
        val isWatched = watchedEpisodes.contains(cleanNumberStr)

        val isCurrentById = currentEpisodeId != null && (episode.id == currentEpisodeId || getCleanId(episode.id).equals(getCleanId(currentEpisodeId!!), ignoreCase = true))
        val isCurrentByNumber = currentEpisodeNumber != null && currentEpisodeNumber!!.isNotEmpty() && currentEpisodeNumber == cleanNumberStr
        val isCurrent = isCurrentById || isCurrentByNumber
        val context = holder.itemView.context
        holder.ivWatched.visibility = if (isWatched) View.VISIBLE else View.GONE

        // Filler takes precedence over current, so a current filler square stays red with no
        // stroke.
        if (isFiller) {
            holder.cardRoot.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_red_dark))
            holder.cardRoot.strokeWidth = 0
        } else if (isCurrent) {
            holder.cardRoot.setCardBackgroundColor(ContextCompat.getColor(context, R.color.neon_cyan_alpha))
            holder.cardRoot.strokeColor = ContextCompat.getColor(context, R.color.neon_cyan)
            holder.cardRoot.strokeWidth = 4
        } else {
            holder.cardRoot.setCardBackgroundColor(ContextCompat.getColor(context, R.color.surface_dark))
            holder.cardRoot.strokeWidth = 0
        }

        holder.itemView.setOnClickListener { onEpisodeClick(episode) }
    }

    override fun getItemCount() = episodes.size
}
