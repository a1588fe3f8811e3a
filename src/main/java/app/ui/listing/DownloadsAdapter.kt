/*
 * Shows saved entries as cards in a RecyclerView, each with a title, a type label, an episode
 * count, a cover image and a colored status chip. The adapter owns the list in `items`, and
 * DownloadsDiffCallback compares that list with a new one. Clicks, long clicks and focus changes
 * go to small listener classes. The click listeners send the bound entry back through
 * `onItemClick` or `onItemLongClick`. The focus listener animates the card.
 */
package app.ui.listing

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

/**
 * The two callbacks are not called here. FavoriteClickListener and FavoriteLongClickListener call
 * them with the entry that was bound to the card.
 */
class DownloadsAdapter(
    val onItemClick: (FavoritesEntity) -> Unit,
    val onItemLongClick: (FavoritesEntity) -> Unit
) : RecyclerView.Adapter<DownloadsAdapter.DownloadViewHolder>() {

    /**
     * Assigning a new list does not notify the RecyclerView. DownloadsDiffCallback reads this
     * field as the old list while it runs, so the diff must be computed before the field is
     * replaced.
     */
    var items: List<FavoritesEntity> = emptyList()

    inner class DownloadViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DownloadViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            val context = root.context
            detailText.text = item.title

            // `format` wins when it is set, and `type` is used otherwise. The value is uppercased
            // before matching, so "tv short" becomes "TV SHORT" and shows "Anime". Any value not
            // listed, such as "MUSIC", falls through to "ANIME".
            val formatType = item.format ?: item.type
            val formattedLabel = when (formatType.uppercase()) {
                "TV", "TV SHORT", "TV ANIME" -> "Anime"
                "SPECIAL" -> "ESPECIAL"
                "MOVIE", "FILM", "PELICULA" -> context.getString(R.string.type_movie)
                "OVA", "ONA" -> "OVA"
                else -> "ANIME"
            }
            footerText.text = formattedLabel

            // Keeps only the digit characters, so "12 eps" becomes "12". Text with no digits, or a
            // null count, gives null, and the no-episodes string is shown instead.
            val digitsOnly = item.episodeCount?.filter { it.isDigit() }
            val episodeNum = if (digitsOnly.isNullOrEmpty()) null else digitsOnly

            titleText.text =
                if (episodeNum == null) context.getString(R.string.label_no_episodes) else context.getString(
                    R.string.label_episodes_count, episodeNum
                )

            // Prefers the HD cover and falls back to the poster when the HD cover is null.
            val imageUrl = item.coverImageHd ?: item.poster
            Glide.with(context)
                .load(imageUrl)
                .transition(withCrossFade())
                .into(imageView)

            fun setDynamicStatusChip(text: String, colorHex: String) {
                tvStatusBadge.text = text
                tvStatusBadge.visibility = View.VISIBLE
                // `mutate()` gives this badge its own drawable state. Without it, recoloring could
                // change other views that share the same background drawable.
                val background = tvStatusBadge.background?.mutate()
                if (background is GradientDrawable) {
                    background.setColor(colorHex.toColorInt())
                }
            }

            // The chip is set on every bind, and each branch makes it visible. A recycled card
            // therefore never keeps the previous entry's text or color.
            when (item.status) {
                "WATCHING" -> setDynamicStatusChip(
                    context.getString(R.string.status_watching),
                    "#00E5FF"
                )

                "COMPLETED" -> setDynamicStatusChip(
                    context.getString(R.string.status_completed),
                    "#4CAF50"
                )

                "PAUSED" -> setDynamicStatusChip(context.getString(R.string.status_paused), "#FFC107")
                "DROPPED" -> setDynamicStatusChip(
                    context.getString(R.string.status_dropped),
                    "#F44336"
                )

                "PENDING" -> setDynamicStatusChip(
                    context.getString(R.string.status_pending),
                    "#FF9800"
                )

                // Unknown statuses are shown as their raw value
                else -> setDynamicStatusChip(item.status!!, "#9E9E9E")
            }

            // New listeners are created on each bind, so a recycled card reports the entry it
            // currently shows and not one it showed earlier.
            cardView.setOnClickListener(FavoriteClickListener(this@DownloadsAdapter, item))
            cardView.setOnLongClickListener(FavoriteLongClickListener(this@DownloadsAdapter, item))
            cardView.onFocusChangeListener = FavoriteFocusListener(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadViewHolder {
        return DownloadViewHolder(
            CardItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
