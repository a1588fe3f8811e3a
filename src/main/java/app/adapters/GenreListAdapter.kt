/*
 * Shows the genre name strings as a list, one row per string, each bound by its position in the
 * list.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.GenreItemBinding
import com.belvidor.akiyama.R

class GenreListAdapter(val genres: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_genre, parent, false)
            ?: throw NullPointerException("rootView")
        // The cast requires the root of item_genre to be a TextView, because the same view is
        // passed as both the binding's root and its genreText.
        val textView = itemView as TextView
        return GenreViewHolder(GenreItemBinding(textView, textView))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as GenreViewHolder).binding.genreText.text = genres[position]
    }

    /**
     * The row count follows the list given to the constructor, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = genres.size

    inner class GenreViewHolder(val binding: GenreItemBinding) :
        RecyclerView.ViewHolder(binding.rootView)
}
