/*
 * Binds a fixed list of Anime items into inflated poster cards, each with a title, an optional
 * year-or-status line and a poster loaded through Glide. Every bind attaches a fresh
 * AnimeCardFocusListener and a click lambda. The listener drives the focus styling and reports the
 * focused position back through onPositionFocused, and the click lambda hands the bound item to
 * onAnimeClick. Items are read by position only, so the list must not change without the adapter
 * being notified.
 */
package app.ui.listing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime

class AnimeAdapter(
    val items: List<Anime>,
    val onAnimeClick: (Anime) -> Unit,
    val onPositionFocused: (Int) -> Unit
) : RecyclerView.Adapter<AnimeAdapter.AnimeViewHolder>() {

    inner class AnimeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.item_anime_view_anime_poster)
        val title: TextView = view.findViewById(R.id.item_anime_view_anime_title)
        val year: TextView = view.findViewById(R.id.item_anime_view_anime_info)
        val cardView: CardView = view.findViewById(R.id.item_anime_view_anime_card_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_anime_view, parent, false)
        return AnimeViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AnimeViewHolder, position: Int) {
        val item = items[position]

        holder.title.text = item.title
        
        // Status is used only when year is null; an empty year string is kept and hides the line
        // even when a status exists.
        val displayYear = item.year ?: item.status
        holder.year.apply {
            if (displayYear.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = displayYear
            }
        }
        
        // A null or empty HD cover falls back to image; if both are missing, Glide receives null
        // and the placeholder drawable stays on screen, since error uses the same drawable.
        val url: String? = if (item.coverImageHd.isNullOrEmpty()) {
            item.image
        } else {
            item.coverImageHd
        }

        Glide.with(holder.itemView.context)
            .load(url)
            .placeholder(R.drawable.anime_placeholder)
            .error(R.drawable.anime_placeholder)
            .fitCenter()
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.poster)

        // Both listeners are replaced on every bind, so a recycled holder never keeps the focus
        // listener or the captured item of an earlier position.
        holder.itemView.onFocusChangeListener = AnimeCardFocusListener(holder, this)
        holder.itemView.setOnClickListener { onAnimeClick(item) }
    }
}
