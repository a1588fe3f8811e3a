/*
 * Binds schedule entries into themed MaterialCardView tiles, each with a poster and an episode
 * badge. An entry whose title and image are both blank becomes a dimmed slot that cannot be
 * focused or clicked. Every other entry gets a ScheduleClickListener, a ScheduleFocusListener that
 * reports focus through onAnimeFocused, and a ScheduleKeyListener that calls onLeftEdge on
 * DPAD_LEFT at the first position. animes is a var, so RecyclerView only shows a replaced list
 * after the matching notify call.
 */
package app.ui.listing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.ScheduleAnime
import com.google.android.material.card.MaterialCardView

class ScheduleAdapter(
    var animes: List<ScheduleAnime>,
    val onAnimeClick: (ScheduleAnime) -> Unit,
    val onAnimeFocused: (ScheduleAnime, Int) -> Unit,
    val onLeftEdge: () -> Unit
) : RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>() {

    inner class ScheduleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView      = view.findViewById(R.id.item_schedule_layout_anime_poster)
        val episode: TextView      = view.findViewById(R.id.item_schedule_layout_anime_ep_number)
        val cardView: MaterialCardView = view.findViewById(R.id.item_anime_view_anime_card_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        // The ContextThemeWrapper applies MyCardViewStyle to the inflated card without changing
        // the parent's theme.
        val themedContext = ContextThemeWrapper(parent.context, R.style.MyCardViewStyle)
        val view = LayoutInflater.from(themedContext)
            .inflate(R.layout.item_schedule_layout, parent, false)
        return ScheduleViewHolder(view)
    }

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        val anime = animes[position]
        // Empty slot: dimmed placeholder that cannot take focus
        if (anime.title.isBlank() && anime.imageUrl.isBlank()) {
            holder.poster.setImageResource(R.color.centered_placeholder_icon)
            holder.poster.alpha = 0.3f
            holder.episode.visibility = View.GONE
            // Only the click listener is cleared here; focus and key listeners left from an
            // earlier bind stay attached but cannot fire while the view is unfocusable.
            holder.itemView.isFocusable = false
            holder.itemView.isFocusableInTouchMode = false
            holder.itemView.setOnClickListener(null)
            return
        }

        holder.itemView.isFocusable = true
        holder.itemView.isFocusableInTouchMode = true
        holder.poster.alpha = 1f

        // Only a nonblank URL reaches Glide; an entry with a title but a blank URL gets the
        // placeholder color directly.
        if (!anime.imageUrl.isBlank()) {
            Glide.with(holder.itemView.context)
                .load(anime.imageUrl)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.color.centered_placeholder_icon)
                .into(holder.poster)
        } else {
            holder.poster.setImageResource(R.color.centered_placeholder_icon)
        }

        // Without an episode field, take the digits of an "EP"/"Episodio" part of the type
        var epText: String? = anime.episode
        if (epText.isNullOrEmpty()) {
            // For example, type "TV|EP 12|Sub" matches "EP 12" and leaves "12", giving "EP 12".
            // All digits of the matched part are joined, and a part with no digits yields "" and
            // hides the badge.
            val match = anime.type.split("|").find { it.contains("EP", ignoreCase = true) || it.contains("Episodio", ignoreCase = true) }
            epText = match?.replace("[^0-9]".toRegex(), "")
        }
        holder.episode.apply {
            if (epText.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                text = "EP $epText"
                visibility = View.VISIBLE
            }
        }
        // All three listeners are set again on every real bind, which restores the click handling
        // that an earlier empty-slot bind of this holder removed.
        holder.itemView.setOnClickListener(ScheduleClickListener(this, anime))
        holder.itemView.onFocusChangeListener = ScheduleFocusListener(holder, this, anime)
        holder.itemView.setOnKeyListener(ScheduleKeyListener(holder, this))
    }

    override fun getItemCount() = animes.size
}
