/*
 * Binds MainScreenContent items into cards inflated from the dub-or-sub item layout, each with a
 * title, a normalized type label and a center-cropped poster. Each bind installs a
 * ContentCardFocusListener for the focus styling. It also installs a ContentClickListener, which
 * reads onContentClick from this adapter and passes it the bound item. Items are read by position,
 * so the list has to stay in step with getItemCount.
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
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent

class ContentAdapter(
    val items: List<MainScreenContent>,
    val onContentClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<ContentAdapter.ContentViewHolder>() {

    inner class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.item_anime_view_anime_poster)
        val title: TextView = view.findViewById(R.id.item_anime_view_anime_title)
        val subtitle: TextView = view.findViewById(R.id.player_list_dialog_dub_or_sub_item_layout_type)
        val frame: View = view.findViewById(R.id.item_anime_view_focus_frame)
        val cardView: CardView = view.findViewById(R.id.item_anime_view_anime_card_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_player_list_dialog_dub_or_sub, parent, false)
        return ContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title

        // secondaryText wins over subtitle, and when both are null the empty string lets the when
        // below run without null checks.
        val subtitle = item.secondaryText ?: item.subtitle ?: ""
        // TV entries and empty labels are shown as "ANIME"
        val displayText = when {
            // Matching ignores case, so "tv" and "tv anime" map to the same label, while any other
            // nonempty label such as "Movie" is shown unchanged.
            subtitle.equals("TV", ignoreCase = true) || subtitle.equals("TV Anime", ignoreCase = true) -> "ANIME"
            subtitle.isNotEmpty() -> subtitle
            else -> "ANIME"
        }
        holder.subtitle.text = displayText
        
        // DiskCacheStrategy.ALL keeps both the fetched source and the cropped result on disk, so
        // rebinding the same poster can be served without a new download.
        Glide.with(holder.itemView.context)
            .load(item.image)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .centerCrop()
            .into(holder.poster)

        holder.itemView.onFocusChangeListener = ContentCardFocusListener(holder)

        holder.itemView.setOnClickListener(ContentClickListener(this, item))
    }
    
    override fun getItemCount(): Int = items.size
}
