/*
 * Shows main-screen content items as cards in a RecyclerView; each card is inflated from one
 * layout, and the view holder looks up its child views once by id. Binding fills the text fields,
 * using fallbacks for missing values, and loads the poster with Glide. It then attaches a focus
 * listener and a click listener, and the click listener reads onItemClick back from this adapter.
 */
package app.ui.listing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent

class MainContentAdapter2(
    val items: List<MainScreenContent>,
    val onItemClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<MainContentAdapter2.MainContentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainContentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_content, parent, false)
        return MainContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: MainContentViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        
        holder.titleText.text = item.title
        // A null format shows ANIME and a null secondary text shows 0, so these fields never keep
        // text from a recycled holder's previous item.
        holder.formatText.text = item.formatType ?: "ANIME"
        
        holder.subtitleText.text = item.secondaryText ?: "0"
        
        // DiskCacheStrategy.ALL keeps both the downloaded source and the transformed result on
        // disk, and centerCrop fills the poster view by cropping the overflow.
        Glide.with(context)
            .load(item.image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(holder.poster)

        // Both listeners go on the whole item view rather than the inner card, so that view must
        // be focusable for HomeItemFocusListener to fire.
        holder.itemView.setOnFocusChangeListener(HomeItemFocusListener(holder, context))
        holder.itemView.setOnClickListener(MainContentClickListener(this, item))
    }

    override fun getItemCount(): Int = items.size

    inner class MainContentViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val card: View = v.findViewById(R.id.card_container)
        val poster: ImageView = v.findViewById(R.id.poster)
        val titleText: TextView = v.findViewById(R.id.txt_title)
        val formatText: TextView = v.findViewById(R.id.txt_format)
        val subtitleText: TextView = v.findViewById(R.id.txt_subtitle)
        val container: View = v.findViewById(R.id.container)
        val badgeIcon: ImageView = v.findViewById(R.id.icon_badge)
        val overlay: View = v.findViewById(R.id.overlay)
        val label: View = v.findViewById(R.id.label_container)
    }
}
