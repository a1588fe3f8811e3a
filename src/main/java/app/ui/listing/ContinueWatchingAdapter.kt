/*
 * Binds saved watch progress entries to resume cards. Each card shows the series title, the
 * episode number, the time left, a bar sized to the progress and a poster loaded by Glide. Click
 * and long-click go to listener classes that receive this adapter and the item. Focus changes fade
 * and scale the poster and its overlay. The list is fixed at construction, and the adapter never
 * changes it.
 */
package app.ui.listing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ItemClickListener
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.WatchProgress
import java.io.File
import java.util.Locale
import java.util.regex.Pattern

class ContinueWatchingAdapter(val items: List<WatchProgress>, val onResumeClick: (WatchProgress) -> Unit,
val onDetailClick: (WatchProgress) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_continue_watching, parent, false)
        return ContinueWatchingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ContinueWatchingViewHolder
        val item = items[position]
        val context = vh.itemView.context

        vh.titleView.text = item.animeTitle
        val rawTitle = item.episodeTitle ?: ""
        // Keeps only the first run of digits, so "Episode 12: Title" gives "12". A title with no
        // digits is shown whole, and a null title becomes empty text.
        val matcher = Pattern.compile("(\\d+)").matcher(rawTitle)
        val numberOnly = if (matcher.find()) matcher.group(1) else rawTitle

        vh.subtitleView.text = context.getString(R.string.label_episode_number, numberOnly)

        // Splits the time left into minutes and seconds. For example, a total of 1,500,000 ms with
        // a position of 300,000 ms leaves 1,200,000 ms, which is 1200 s and shows as "20:00".
        val remainingMs = item.totalDuration - item.lastPosition
        val remainingSeconds = remainingMs / 1000
        val remainingMinutes = (remainingSeconds / 60).toInt()
        val remainingSecondsRemainder = (remainingSeconds % 60).toInt()

        // Under one full minute, the less-than-a-minute text is shown instead. This includes a
        // position at or past the end, which makes the remainder zero or negative.
        vh.timeView.text = if (remainingMinutes > 0) {
            String.format(Locale.getDefault(), "%02d:%02d", remainingMinutes, remainingSecondsRemainder)
        } else {
            context.getString(R.string.time_less_than_minute)
        }

        // The same example gives 300,000 / 1,500,000 = 20%. A zero or negative total yields 0,
        // which avoids dividing by zero.
        val progressPercent = if (item.totalDuration > 0) {
            ((item.lastPosition.toDouble() / item.totalDuration) * 100).toInt()
        } else 0

        // Clamping keeps a position past the end from giving a bar wider than its constraint.
        val boundedPercent = progressPercent.coerceIn(0, 100)

        // The bar's width is a fraction of its constraint, so 20% becomes 0.2. Assigning the
        // params back triggers the relayout.
        val layoutParams = vh.progressBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.matchConstraintPercentWidth = boundedPercent / 100f
        vh.progressBar.layoutParams = layoutParams

        // A local thumbnail file is used only when the path is set and the file still exists.
        // Otherwise the remote image is loaded.
        val imageUrl = if (!item.thumbnailPath.isNullOrEmpty()) {
            File(item.thumbnailPath).takeIf { it.exists() } ?: item.image
        } else {
            item.image
        }
        com.bumptech.glide.Glide.with(context)
            .load(imageUrl)
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop())
            .into(vh.posterView)
        // Listeners are reassigned on every bind because recycled views still hold the previous
        // item's listeners.
        holder.itemView.setOnClickListener(ItemClickListener(this@ContinueWatchingAdapter, item, 2))

        holder.itemView.setOnLongClickListener(WatchProgressLongClickListener(this@ContinueWatchingAdapter, item))
        // A focused card shows the poster at full opacity and size, shifted 10 px, with the
        // overlay cleared. An unfocused card dims the poster to 0.6, shrinks it to 0.9 and places
        // it under a half-opaque overlay.
        vh.itemView.setOnFocusChangeListener{ _, hasFocus ->
            vh.posterView.animate()
                .alpha(if (hasFocus) 1f else 0.6f)
                .setDuration(200)
                .start()
            
            // Both calls use the poster's one animator. The alpha fade runs 200 ms, and the scale
            // and shift run 400 ms.
            vh.posterView.animate()
                .scaleX(if (hasFocus) 1f else 0.9f)
                .scaleY(if (hasFocus) 1f else 0.9f)
                .translationX(if (hasFocus) 10f else 0f)
                .setDuration(400)
                .start()
                
            vh.dimOverlay.animate()
                .alpha(if (hasFocus) 0f else 0.5f)
                .setDuration(200)
                .start()

        }
    }

    override fun getItemCount() = items.size

    inner class ContinueWatchingViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val posterView = itemView.findViewById<ImageView>(R.id.posterView)
        val dimOverlay = itemView.findViewById<View>(R.id.dimOverlay)
        val titleView = itemView.findViewById<TextView>(R.id.titleView)
        val subtitleView = itemView.findViewById<TextView>(R.id.subtitleView)
        val timeView = itemView.findViewById<TextView>(R.id.timeView)
        val progressBar = itemView.findViewById<View>(R.id.progressBar)
        val focusFrame = itemView.findViewById<View>(R.id.focusFrame)
    }
}
