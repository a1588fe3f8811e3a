/*
 * Lists ManualLinkSearchResult rows, each with a title and extra info and a cover loaded by Coil.
 * Clicks go to an ItemClickListener of kind 0, which casts back to this adapter and calls
 * onItemClick. Callers replace items as a whole and must notify the adapter themselves.
 */
package app.anilist.search

import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import graphics.transform.RoundedCornersTransformation
import com.belvidor.akiyama.R

class AnilistResultAdapter(
    val onItemClick: (ManualLinkSearchResult) -> Unit
) : RecyclerView.Adapter<AnilistResultAdapter.ResultViewHolder>() {

    var items = listOf<ManualLinkSearchResult>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_anilist_search_result, parent, false)
        return ResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val item = items[position]
        // The trim drops the joining newline when the extra info is empty: title "Akira" with
        // extra info "" becomes "Akira\n" and is shown as "Akira".
        holder.titleView.text = "${item.title}\n${item.extraInfo}".trim()

        holder.imageView.load(item.imageUrl) {
            crossfade(true)
            placeholder(R.drawable.ic_cover_default)
            error(R.drawable.ic_cover_default)
            transformations(RoundedCornersTransformation(8f, 8f, 8f, 8f))
        }

        // Kind 0 is the branch of ItemClickListener that expects this adapter and a
        // ManualLinkSearchResult.
        holder.itemView.setOnClickListener(ItemClickListener(this, item, 0))
    }

    override fun getItemCount(): Int = items.size

    class ResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.cover_image)
        val titleView: TextView = view.findViewById(R.id.title_text)
    }
}
