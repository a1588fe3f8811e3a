/*
 * Shows a row of chapter number chips. The chip at currentIndex is highlighted, and a watched icon
 * appears when the chapter's digit key is in watchedIds. Clicks go through EpisodeClickListener,
 * which passes the position to onChapterClick. All three inputs are fixed at construction, so a
 * change in the current or watched state needs a new adapter.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode

class ChapterAdapter(
    val chapters: List<Episode>,
    val watchedIds: Set<String>,
    val currentIndex: Int,
    val onChapterClick: (Int) -> Unit
) : RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {

    inner class ChapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val numberText: TextView = view.findViewById(R.id.episodeNumberText)
        val watchedIcon: ImageView = view.findViewById(R.id.ivWatchedStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChapterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_episode_number, parent, false))

    override fun getItemCount() = chapters.size

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        val episode = chapters[position]
        // The label keeps digits and dots, so "Ep 12.5" becomes "12.5". A name with no digits,
        // such as "Special" at position 0, falls back to the 1-based position, giving "1".
        val digits = episode.episode.replace(Regex("[^0-9.]"), "")
        val chapterNumber = digits.trim().takeIf { it.isNotEmpty() } ?: (position + 1).toString()
        holder.numberText.apply {
            text = chapterNumber
            // Both branches set alpha, colour and background so that a recycled chip never keeps
            // the highlight from another position.
            if (position == currentIndex) {
                alpha = 1.0f
                setTextColor(-1)
                setBackgroundResource(R.drawable.bg_episode_number)
            } else {
                alpha = 0.6f
                setTextColor(-3355444)
                setBackgroundResource(R.drawable.bg_episode_number)
            }
        }
        // The watched key strips dots as well, so "12.5" becomes "125" and can differ from the
        // shown label. An empty episode field falls back to the title, so "Episode 7" gives "7".
        val episodeNumberString = episode.episode.ifEmpty { episode.title }
        val currentEpId = episodeNumberString.replace(Regex("[^0-9]"), "")
        holder.watchedIcon.visibility = if (watchedIds.contains(currentEpId)) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(EpisodeClickListener(this, position))
    }
}
