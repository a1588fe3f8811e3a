/*
 * Binds MainScreenContent items into movie-style cards with a title, a star rating, a year label
 * and a poster. Each bind attaches a HomeCardFocusListener for the focus effects and a click
 * lambda that sends the bound item to onItemClick. The overlay, info row and focus frame are shown
 * or hidden only by that listener, so their look before the first focus change comes from the
 * layout. Items are read by position, so the list has to stay in step with getItemCount.
 */
package app.ui.listing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent

class HomeContentAdapter (
    val items: List<MainScreenContent>,
     val onItemClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<HomeContentAdapter.HomeContentViewHolder>() {

    inner class HomeContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView                   = view.findViewById(R.id.item_anime_view_anime_poster)
        val title: TextView                     = view.findViewById(R.id.item_anime_view_anime_title)
        val rating: TextView                    = view.findViewById(R.id.item_anime_view_anime_rating)
        val year: TextView                      = view.findViewById(R.id.item_anime_view_anime_year)
        val overlay: View                       = view.findViewById(R.id.item_movie_anime_overlay)
        val infoRow: LinearLayout               = view.findViewById(R.id.item_movie_anime_info_row)
        val focusFrame: View                    = view.findViewById(R.id.item_anime_view_focus_frame)
        val cardView: CardView                  = view.findViewById(R.id.item_anime_view_anime_card_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeContentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_movie_anime, parent, false)
        return HomeContentViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: HomeContentViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        
        // A null rating renders as "★ 0.0", and a rating of 8.1 renders as "★ 8.1" through the
        // value's own string form.
        val ratingText = "\u2605 ${item.rating ?: "0.0"}"
        holder.rating.text = ratingText
        // The same fixed year text is written for every item, whatever the item holds.
        holder.year.text = "2024"

        // Only a null coverImageHd falls back to image; an empty string is passed to Glide as it
        // is.
        val url = item.coverImageHd ?: item.image

        Glide.with(holder.itemView.context)
            .load(url)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .centerCrop()
            .into(holder.poster)
        
        holder.itemView.onFocusChangeListener = HomeCardFocusListener(holder)

        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}
