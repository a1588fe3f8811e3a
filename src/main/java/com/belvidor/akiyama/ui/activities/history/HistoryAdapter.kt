/*
 * Renders HistoryEntity rows as a poster image and a title, loading posters with Coil and a
 * placeholder. As a ListAdapter it diffs each submitted list against the previous one: an entry is
 * the same item when both id and language match, and unchanged when the two entities are equal.
 * Taps are passed to the callback given to the constructor, so the adapter itself holds no
 * navigation logic.
 */
package com.belvidor.akiyama.ui.activities.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.HistoryEntity

class HistoryAdapter(
    val onItemClick: (HistoryEntity) -> Unit
) : ListAdapter<HistoryEntity, HistoryAdapter.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Looks the icon and title up once per inflated view so binding does not repeat findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)
        val title: TextView = view.findViewById(R.id.title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed for layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_view2, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.title
        // The placeholder shows until the poster loads, and then the image fades in.
        holder.icon.load(item.poster) {
            crossfade(true)
            placeholder(R.drawable.placeholder)
        }
        // Set on every bind so a recycled view reports the item it now shows, not the one it held
        // before.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HistoryEntity>() {
            // Language is part of identity: entries with id 5 in two languages are two items, and
            // a change of language removes one row and inserts another.
            override fun areItemsTheSame(oldItem: HistoryEntity, newItem: HistoryEntity) = oldItem.id == newItem.id && oldItem.language == newItem.language
            override fun areContentsTheSame(oldItem: HistoryEntity, newItem: HistoryEntity) = oldItem == newItem
        }
    }
}
