/*
 * Binds stored notification records into list rows and lets the user swipe rows away. The adapter
 * reads from a mutable list it shares with its owner. For each row it builds a label, a relative
 * time and a cover image, and it reports taps and swipes through the two constructor callbacks.
 * The inner swipe callback reports a swiped entry first and then removes it from that same list,
 * so the owner's list and the adapter stay in step.
 */
package com.belvidor.akiyama.ui.activities.notifications

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.NotificationEntity
import databinding.NotificationItemBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationAdapter(
    private val items: MutableList<NotificationEntity>,
    private val onItemClick: (NotificationEntity) -> Unit,
    private val onItemDismiss: (NotificationEntity) -> Unit
) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    /**
     * Maps an anime id to an image URI; when an entry exists, the first cover request loads from
     * it instead of the item's own image URL. Nothing in this file writes to it.
     */
    val imageCache = mutableMapOf<String, String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val binding = NotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NotificationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val item = items[position]
        val context = holder.binding.root.context
        
        // Format Title
        val chapterText = if (item.type == "PREMIERE") {
            context.getString(R.string.notification_type_premiere)
        } else {
            context.getString(R.string.notification_text, item.episodeNumber)
        }
        holder.binding.notificationText.text = chapterText
        holder.binding.animeTitle.text = item.animeTitle
        holder.binding.sourceText.text = context.getString(R.string.notification_anilist_name)
        
        // Format Time
        val now = System.currentTimeMillis()
        // Each unit is truncated toward zero, so a 90-minute difference gives minutes 90 and hours
        // 1, and the hours branch renders it.
        val diff = now - item.timestamp
        val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
        val hours = TimeUnit.MILLISECONDS.toHours(diff)
        val days = TimeUnit.MILLISECONDS.toDays(diff)
        
        // Branches run from the smallest unit up: 30 seconds gives the "now" text, 3 days gives
        // the days text, and a week or more falls through to a dd/MM/yyyy date in the device
        // locale. A timestamp in the future gives a negative difference, which also lands on
        // "now".
        val timeText = when {
            minutes < 1 -> context.getString(R.string.relative_time_now)
            minutes < 60 -> context.getString(R.string.relative_time_minutes, minutes)
            hours < 24 -> context.getString(R.string.relative_time_hours, hours)
            days < 7 -> context.getString(R.string.relative_time_days, days)
            else -> {
                val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                sdf.format(Date(item.timestamp))
            }
        }
        holder.binding.timeText.text = timeText

        val imageView = holder.binding.coverImage
        val cacheKey = "COVER_" + item.animeId
        imageView.tag = cacheKey

        val cachedUri = imageCache[item.animeId]
        if (cachedUri != null) {
            Glide.with(context)
                .load(cachedUri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(CenterCrop())
                .placeholder(R.color.image_placeholder)
                .into(imageView)
        } else {
            Glide.with(context)
                .load(item.animeImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(CenterCrop())
                .placeholder(R.color.image_placeholder)
                .into(imageView)

            (context as? AppCompatActivity)?.lifecycleScope?.launch(Dispatchers.IO) {
            }
        }

        // This bitmap request for the item's own image is always sent, whichever cache branch ran
        // above, and it delivers to CoverBitmapTarget together with the holder.
        Glide.with(context)
            .asBitmap()
            .load(item.animeImage)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(BitmapTransitionOptions.withCrossFade(300))
            .into(CoverBitmapTarget(holder))

        // The listener captures the item from this bind, so a recycled row reports whichever item
        // it was last bound to.
        holder.binding.root.setOnClickListener {
            onItemClick(item)
        }
    }

    override fun getItemCount() = items.size

    inner class NotificationViewHolder(val binding: NotificationItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Drag flags of 0 mean rows cannot be dragged, and they can only be swiped to the right.
     */
    inner class SwipeCallback : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val pos = viewHolder.adapterPosition
            // The position is NO_POSITION while a row is being removed or just after the data was
            // reset, so the swipe is ignored then.
            if (pos == RecyclerView.NO_POSITION) return
            val item = items[pos]
            // The dismiss callback runs while items[pos] still holds the swiped entry. The range
            // check after it keeps the removal from going out of bounds if the shared list changed
            // during the callback.
            onItemDismiss(item)
            if (pos >= 0 && pos < items.size) {
                items.removeAt(pos)
                notifyItemRemoved(pos)
            }
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        override fun onMove(
            rv: RecyclerView,
            vh: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Returning false refuses moves, which cannot start anyway with no drag flags.
            return false
        }

        override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
            // The row must travel 45% of its width before release counts as a swipe, slightly less
            // than the library's default of half.
            return 0.45f
        }
    }
}
