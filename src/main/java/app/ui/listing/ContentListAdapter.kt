/*
 * Binds MainScreenContent items to poster cards, with DIFF deciding which rows change between
 * submitted lists. Binding always sets the title first, then either blanks the card for a
 * placeholder or loads the poster with Glide and wires the click to onContentClick.
 */
package app.ui.listing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.databinding.ItemPosterTvBinding

/**
 * Result grid of the TV search screen. Items whose id starts with LOADING_PLACEHOLDER hold a
 * place while a batch loads: they show an empty card and ignore clicks.
 */
class ContentListAdapter(
    val onContentClick: (MainScreenContent) -> Unit
) : ListAdapter<MainScreenContent, ContentListAdapter.ContentViewHolder>(DIFF) {

    class ContentViewHolder(val binding: ItemPosterTvBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder =
        ContentViewHolder(ItemPosterTvBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val item = getItem(position)
        val binding = holder.binding
        binding.tvTitle.text = item.title
        if (item.id.startsWith("LOADING_PLACEHOLDER")) {
            // Holders are recycled, so the image and listener must be cleared here; otherwise a
            // placeholder would keep the poster and click of the item last bound to it.
            binding.ivPoster.setImageDrawable(null)
            binding.cardContainer.setOnClickListener(null)
            return
        }
        /**
         * The HD cover is preferred; image is used only when coverImageHd is null.
         */
        Glide.with(binding.root.context).load(item.coverImageHd ?: item.image).into(binding.ivPoster)
        binding.cardContainer.setOnClickListener { onContentClick(item) }
    }

    companion object {
        /**
         * Rows are matched by id and rebound only when equals reports a change.
         */
        val DIFF = object : DiffUtil.ItemCallback<MainScreenContent>() {
            override fun areItemsTheSame(oldItem: MainScreenContent, newItem: MainScreenContent) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: MainScreenContent, newItem: MainScreenContent) = oldItem == newItem
        }
    }
}
