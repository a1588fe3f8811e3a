/*
 * Tells DiffUtil how the adapter's current `items` list differs from `newItems`. Two rows are the
 * same entry when their `id` matches, and their contents are unchanged when the entities are
 * equal. Because the old list is read from the adapter while the diff runs, the adapter's `items`
 * must not be replaced until the diff is done.
 */
package app.ui.listing

import androidx.recyclerview.widget.DiffUtil
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

class DownloadsDiffCallback(
    private val oldAdapter: DownloadsAdapter,
    private val newItems: List<FavoritesEntity>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldAdapter.items.size
    override fun getNewListSize(): Int = newItems.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldAdapter.items[oldItemPosition] == newItems[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldAdapter.items[oldItemPosition].id == newItems[newItemPosition].id
    }

}
