/*
 * Shows history entries as poster cards through a ListAdapter. The ListAdapter compares each
 * submitted list with the previous one using HistoryDiffCallback. Each bind sets the title and
 * poster. It then attaches HistoryClickListener, which passes the entry to `onItemClick`, and
 * HistoryFocusListener, which animates the card.
 */
package app.ui.listing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.HistoryItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.HistoryEntity

class HistoryAdapter(val onItemClick: (HistoryEntity) -> Unit) :
    ListAdapter<HistoryEntity, RecyclerView.ViewHolder>(HistoryDiffCallback()) {

    inner class HistoryViewHolder(val binding: HistoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HistoryViewHolder(
            HistoryItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always succeeds, because only HistoryViewHolder is created.
        val historyHolder = holder as HistoryViewHolder
        val item = getItem(position)
        historyHolder.binding.apply {
            titleText.text = item.title
            // The default poster is used both while loading and when loading fails, so a card is
            // never left without an image.
            Glide.with(root.context)
                .load(item.poster)
                .placeholder(R.drawable.default_poster)
                .error(R.drawable.default_poster)
                .transition(withCrossFade())
                .into(imageView)

            root.setOnClickListener(HistoryClickListener(this@HistoryAdapter, item))
            root.onFocusChangeListener = HistoryFocusListener(historyHolder)

        }
    }

    class HistoryDiffCallback : DiffUtil.ItemCallback<HistoryEntity>() {
        override fun areContentsTheSame(oldItem: HistoryEntity, newItem: HistoryEntity): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: HistoryEntity, newItem: HistoryEntity): Boolean {
            // An entry is identified by its id together with its language. The same id stored in
            // two languages appears as two separate rows.
            return oldItem.id == newItem.id && oldItem.language == newItem.language
        }
    }
}
