/*
 * Binds AnilistSearchResult rows into the view holder type of AnilistResultAdapter, loads each
 * cover with Coil and sets a click listener for each row.
 */
package app.anilist.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import graphics.transform.RoundedCornersTransformation
import com.belvidor.akiyama.R

/**
 * Rows of the AniList search sheet; a tap reports the row's AniList media id.
 */
class AnilistSearchAdapter(
    val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<AnilistResultAdapter.ResultViewHolder>() {

    /**
     * Replacing the list does not refresh rows; callers must notify the adapter.
     */
    var items = listOf<AnilistSearchResult>()

    /**
     * Inflated without attaching, because the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnilistResultAdapter.ResultViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_anilist_search_result, parent, false)
        return AnilistResultAdapter.ResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: AnilistResultAdapter.ResultViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.title
        // The default cover shows while the image loads and when it fails, and each of the four
        // corners is rounded by 8.
        holder.imageView.load(item.imageUrl) {
            crossfade(true)
            placeholder(R.drawable.ic_cover_default)
            error(R.drawable.ic_cover_default)
            transformations(RoundedCornersTransformation(8f, 8f, 8f, 8f))
        }
        // A new listener is set on every bind, so a recycled holder reports the item it was last
        // bound to.
        holder.itemView.setOnClickListener(app.home.adapters.AdapterClickListener(this, item, 1))
    }

    override fun getItemCount(): Int = items.size
}
