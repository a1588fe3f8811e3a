/*
 * Binds a grid of episode cards. Each card shows the digits of its episode label and is colored as
 * filler, selected or plain, and watched episodes also show an icon. updateSelection stores a new
 * current id and number and then rebinds every card. A card counts as selected when its id matches
 * the current id, either as is or after normalizeEpisodeId, or when its digits match the selected
 * number. A tap passes the bound Episode to onEpisodeClick.
 */
package app.ui.episodes

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.utils.Prefs
import com.google.android.material.card.MaterialCardView


class EpisodeAdapter(
    private var episodes: List<Episode>,
    private var currentEpisodeId: String?,
    private var watchedEpisodes: Set<String>,
    private val fillerEpisodes: List<Int>,
    private val onEpisodeClick: (Episode) -> Unit
) : RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder>() {

    /**
     * This holds digits only. It is null until updateSelection runs.
     */
    private var selectedNumber: String? = null

    class EpisodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card: MaterialCardView = view.findViewById(R.id.card)
        val numberText: TextView = view.findViewById(R.id.episode_number)
        val watchedIcon: ImageView = view.findViewById(R.id.watched_icon)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelection(id: String?, num: String?) {
        currentEpisodeId = id
        // For example, "Ep 12" becomes "12". Stripping it the same way as in onBindViewHolder lets
        // the two values be compared.
        selectedNumber = num?.replace("[^0-9]".toRegex(), "")
        // Every item is rebound because the positions of the old and new selection are not
        // tracked.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_episode_grid, parent, false)
        return EpisodeViewHolder(view)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val ep = episodes[position]
        
        // Extract only the numeric part for the display number
        // This handles "5", "ep-5", "Ep 5", etc.
        val numericOnly = ep.episode.replace("[^0-9]".toRegex(), "")
        // This is -1 when the label has no digits, for example "special" gives "" and then -1. A
        // digit string too large for Int also gives -1.
        val epNumInt = numericOnly.toIntOrNull() ?: -1
        // A label with no digits is shown as written.
        val displayNumber = if (numericOnly.isNotEmpty()) numericOnly else ep.episode

        // Set the text immediately
        holder.numberText.text = displayNumber

        val isFiller = fillerEpisodes.contains(epNumInt)
        // Compare the IDs directly and in their normalized form
        val isCurrent = currentEpisodeId != null && (ep.id == currentEpisodeId || 
                normalizeEpisodeId(ep.id).equals(normalizeEpisodeId(currentEpisodeId!!), ignoreCase = true))
        // An empty selectedNumber never selects anything, so a label with no digits cannot match
        // it.
        val isSelected = isCurrent || (selectedNumber != null && selectedNumber!!.isNotEmpty() && selectedNumber == numericOnly)
        // The watched set is looked up by digits only, so an episode labeled "ep-5" is checked as
        // "5".
        val isWatched = watchedEpisodes.contains(numericOnly)

        val context = holder.itemView.context
        
        // Set icon visibility
        holder.watchedIcon.visibility = if (isWatched) View.VISIBLE else View.GONE

        // Set card colors and styles
        holder.card.apply {
            // The order of these branches matters. A filler episode stays red with no stroke even
            // when it is the current episode.
            when {
                isFiller -> {
                    setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_red_dark))
                    // The stroke width is reset in each branch because holders are recycled.
                    // Without the reset, a card bound earlier as selected would keep its 4-pixel
                    // stroke.
                    strokeWidth = 0
                }
                isSelected -> {
                    setCardBackgroundColor(ContextCompat.getColor(context, R.color.purple_500))
                    setStrokeColor(ContextCompat.getColor(context, R.color.purple_200))
                    strokeWidth = 4
                }
                else -> {
                    setCardBackgroundColor(ContextCompat.getColor(context, R.color.card_background))
                    strokeWidth = 0
                }
            }
        }

        // The listener is set again on every bind so that it captures the episode for this
        // position.
        holder.itemView.setOnClickListener { onEpisodeClick(ep) }
    }

    override fun getItemCount() = episodes.size

    companion object {
        private fun normalizeEpisodeId(id: String): String {
            // An empty id stays empty in every mode.
            if (id.isEmpty()) return ""
            // IDs are only normalized for the English V2 provider
            if (!Prefs.isEnglishV2()) return id
            
            // Example: "/show/ep-5/" trims to "show/ep-5", and only the last segment is then kept,
            // giving "ep-5".
            var clean = id.trim().trim('/')
            // Keep the part after the last slash
            if (clean.contains("/")) {
                clean = clean.substringAfterLast("/")
            }
            return clean
        }
    }
}
