/*
 * Shows a list of episodes as rows with a thumbnail, number, title, synopsis, status and a watch
 * action, styled by whether each episode is watched or filler. updateEpisodes diffs the new
 * episode, watched-id and filler lists against the current ones and dispatches the changes.
 * onBindViewHolder reads those lists to style each row and to attach new click and focus listeners
 * that capture that episode and its watched state. watchStates holds per-episode synopsis
 * expansion read at bind, and scrollView records the nearest enclosing NestedScrollView found on
 * attach.
 */
package app.ui.listing

import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode

class EpisodeAdapter(
    val onEpisodeClick: (Episode) -> Unit,
    val onWatchToggle: (Episode, Boolean) -> Unit
) : RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder>() {

    inner class EpisodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val episodeRow: LinearLayout  = view.findViewById(R.id.episode_row)
        val episodeCard: View         = view.findViewById(R.id.episode_card)
        val thumbnail: ImageView      = view.findViewById(R.id.episode_thumbnail)
        val episodeNumber: TextView   = view.findViewById(R.id.episode_number)
        val titleLabel: TextView      = view.findViewById(R.id.episode_title_label)
        val synopsisLabel: TextView   = view.findViewById(R.id.episode_synopsis)
        val moreButton: TextView      = view.findViewById(R.id.episode_more_button)
        val accentBar: View           = view.findViewById(R.id.episode_accent_bar)
        val statusLabel: TextView     = view.findViewById(R.id.episode_status_label)
        val actionRow: LinearLayout   = view.findViewById(R.id.episode_action_row)
        val actionLabel: TextView     = view.findViewById(R.id.episode_action_label)
        val actionIcon: ImageView     = view.findViewById(R.id.episode_action_icon)
    }

    /**
     * These lists hold the data last passed to updateEpisodes. Watched entries are matched by the
     * episode's string form and filler entries by its integer form.
     */
    private var episodes: List<Episode>   = emptyList()
    private var watchedIds: List<String>  = emptyList()
    private var fillerNumbers: List<Int>  = emptyList()
    var fallbackImage: String?            = null
    /**
     * Holds the expansion flag for each episode string and is read in onBindViewHolder; a missing
     * key means collapsed.
     */
    internal val watchStates = LinkedHashMap<String, Boolean>()
    /**
     * Starts null and is set only by onAttachedToRecyclerView.
     */
    var scrollView: NestedScrollView? = null
        private set

    override fun getItemCount(): Int = episodes.size
    /**
     * IDs come from the hash of the episode field, so two items with equal episode values share an
     * id.
     */
    override fun getItemId(position: Int): Long = episodes[position].episode.hashCode().toLong()

    val highlightColor: Int
    val mutedColor: Int

    init {
        highlightColor = Color.parseColor("#14ffffff")
        Color.parseColor("#F0F2F5")
        mutedColor = Color.parseColor("#AAAAAA")
        Color.parseColor("#7B8798")
        Color.parseColor("#5A6475")
        Color.parseColor("#00E5FF")
        Color.parseColor("#FF4081")
        Color.parseColor("#FF1744")
        Color.parseColor("#7B8798")
        Color.parseColor("#33ffffff")
        // Enable stable IDs; not allowed once observers are registered
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): EpisodeViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_episode_akiyama, parent, false)
        return EpisodeViewHolder(v)
    }

    /**
     * Walks up from the RecyclerView's parent and keeps the first NestedScrollView it meets; if
     * none is found, the field keeps its previous value.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        var parent = recyclerView.parent
        while (parent != null) {
            if (parent is NestedScrollView) {
                scrollView = parent
                break
            }
            parent = parent.parent
        }
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode       = episodes[position]
        val isWatched     = watchedIds.contains(episode.episode.toString())
        // A non-numeric episode such as "12.5" becomes -1, so it counts as filler only if
        // fillerNumbers contains -1.
        val isFiller      = fillerNumbers.contains(episode.episode.toIntOrNull() ?: -1)
        val context       = holder.itemView.context

        // Converts dp to whole pixels by truncation; at density 2.75, 4 dp gives 11.
        fun dp(v: Int): Int = (v * context.resources.displayMetrics.density).toInt()

        val colorWatchedTitle  = "#7B8798".toColorInt()
        val colorWatchedText   = "#5A6475".toColorInt()
        val colorCyan          = "#00E5FF".toColorInt()
        val colorPink          = "#FF4081".toColorInt()
        val colorDarkCyan      = "#FF1744".toColorInt()
        val colorGray          = "#7B8798".toColorInt()

        holder.episodeNumber.text = context.getString(R.string.episode_filler_prefix, episode.episode.toString())

        // Keeps digits only: episode "12.5" gives "125", so a title "Episode 12.5" is not hidden.
        val numString  = episode.episode.toString().replace("[^0-9]".toRegex(), "")
        // The title is hidden when it is null or empty, equals the digit-only number, or equals
        // "Episodio N" or "Episode N" ignoring case.
        val isJunk     = episode.title.equals("Episodio $numString", ignoreCase = true) ||
                episode.title.equals("Episode $numString", ignoreCase = true) ||
                episode.title == numString || episode.title.isNullOrEmpty()

        if (isJunk) {
            holder.titleLabel.visibility = View.GONE
        } else {
            holder.titleLabel.visibility = View.VISIBLE
            holder.titleLabel.text       = episode.title
        }

        holder.synopsisLabel.text = if (!episode.synopsis.isNullOrEmpty()) episode.synopsis else context.getString(R.string.episode_synopsis_no_synopsis)

        // A null or empty image falls back to fallbackImage, and DiskCacheStrategy.ALL makes Glide
        // keep both the source and the transformed image on disk.
        val thumbUrl = if (!episode.image.isNullOrEmpty()) episode.image else fallbackImage
        com.bumptech.glide.Glide.with(context).load(thumbUrl).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).centerCrop().into(holder.thumbnail)

        val hasSynopsis = !episode.synopsis.isNullOrEmpty()
        if (hasSynopsis) {
            holder.moreButton.visibility = View.VISIBLE
            // Expanded rows show up to 100 lines and collapsed rows show 2. The state lives in
            // watchStates, not in the view, so it survives holder reuse.
            val expanded = watchStates[episode.episode.toString()] ?: false
            if (expanded) {
                holder.synopsisLabel.maxLines = 100
                holder.moreButton.text        = context.getString(R.string.episode_synopsis_less)
            } else {
                holder.synopsisLabel.maxLines = 2
                holder.moreButton.text        = context.getString(R.string.episode_synopsis_more)
            }
            holder.moreButton.setOnClickListener(EpisodeExpandListener(holder, this, episode, context))
        } else {
            holder.moreButton.visibility = View.GONE
        }

        // One TitleFocusListener serves the whole row. The listeners the three views finally keep
        // are the wrappers set at the end of this method, each built around this one.
        val focusDelegate = TitleFocusListener(holder, this)
        holder.episodeCard.onFocusChangeListener  = focusDelegate
        holder.moreButton.onFocusChangeListener   = focusDelegate
        holder.actionRow.onFocusChangeListener    = focusDelegate

        // Watched rows hide the accent bar by giving it zero width. requestLayout is needed
        // because changing the width field alone does not start a layout pass.
        val accentW = if (isWatched) 0 else dp(4)
        holder.accentBar.layoutParams.width = accentW
        holder.accentBar.requestLayout()

        // This is a resource id, not a color; each use resolves it through ContextCompat.getColor.
        val glowColor = R.color.neon_cyan_border_glow

        if (isWatched) {
            // Saturation 0 makes the thumbnail grayscale. The unwatched branch clears this filter
            // and the alpha, which matters because holders are reused across positions.
            val cm = ColorMatrix().apply { setSaturation(0f) }
            holder.thumbnail.colorFilter = ColorMatrixColorFilter(cm)
            holder.thumbnail.alpha        = 0.5f
            holder.titleLabel.setTextColor(colorWatchedTitle)
            holder.synopsisLabel.setTextColor(colorWatchedText)
            holder.episodeNumber.setTextColor(colorWatchedText)

            if (isFiller) {
                holder.accentBar.setBackgroundColor(colorDarkCyan)
                holder.statusLabel.text = "• ${context.getString(R.string.episode_filler)}"
            } else {
                holder.accentBar.setBackgroundColor(colorCyan)
                holder.statusLabel.text = "• ${context.getString(R.string.episode_watched_status)}"
            }

            // mutate gives this row its own drawable state, so changing the stroke and fill leaves
            // other users of bg_action_button alone. The cast requires that resource to be a
            // GradientDrawable. Stroke width 2 here matches what StrokeFocusListener restores when
            // a watched row loses focus.
            val actionDrawable = ContextCompat.getDrawable(context, R.drawable.bg_action_button)?.mutate() as android.graphics.drawable.GradientDrawable
            actionDrawable.setStroke(2, ContextCompat.getColor(context, glowColor))
            actionDrawable.setColor("#0D00F3FF".toColorInt())
            holder.actionRow.background = actionDrawable

            holder.actionLabel.text = context.getString(R.string.episode_watched_status)
            holder.actionLabel.setTextColor(ContextCompat.getColor(context, glowColor))
            holder.actionIcon.setColorFilter(ContextCompat.getColor(context, glowColor))
            holder.actionIcon.setImageResource(R.drawable.media3_icon_play)
        } else {
            holder.thumbnail.colorFilter = null
            holder.thumbnail.alpha        = 1f
            holder.titleLabel.setTextColor("#F0F2F5".toColorInt())
            holder.synopsisLabel.setTextColor(colorGray)

            if (isFiller) {
                holder.accentBar.setBackgroundColor(colorPink)
                holder.episodeNumber.setTextColor(colorPink)
                holder.statusLabel.text = "• ${context.getString(R.string.episode_filler)}"
            } else {
                holder.accentBar.setBackgroundColor(colorCyan)
                holder.episodeNumber.setTextColor("#FFFFFF".toColorInt())
                // Unwatched non-filler rows show a fixed literal instead of a string resource.
                holder.statusLabel.text = "• 24m"
            }

            val actionBorderColor = ContextCompat.getColor(context, R.color.episode_action_text)
            val defaultStroke = "#33ffffff".toColorInt()
            val actionDrawable = ContextCompat.getDrawable(context, R.drawable.bg_action_button)?.mutate() as android.graphics.drawable.GradientDrawable
            // Stroke width 1 and this stroke color are the values StrokeFocusListener restores
            // when an unwatched action row loses focus.
            actionDrawable.setStroke(1, defaultStroke)
            actionDrawable.setColor(Color.TRANSPARENT)
            holder.actionRow.background = actionDrawable

            holder.actionLabel.text = context.getString(R.string.episode_watch_action)
            holder.actionLabel.setTextColor(actionBorderColor)
            holder.actionIcon.setColorFilter(actionBorderColor)
            holder.actionIcon.setImageResource(R.drawable.media3_icon_play)
        }

        // These listeners capture the episode and isWatched at bind time, so a change in watched
        // state has to rebind the row. areContentsTheSame in the diff callback triggers that
        // rebind.
        holder.episodeCard.setOnClickListener(EpisodeClickListener(this, episode))
        holder.actionRow.setOnClickListener(EpisodePlayListener(holder, this, episode, isWatched))

        val combinedFocusChange = ChainedFocusListener(focusDelegate, holder, isWatched)
        holder.episodeCard.onFocusChangeListener = combinedFocusChange

        holder.moreButton.onFocusChangeListener  = TextFocusListener(focusDelegate, this)

        val strokeFocusChange = StrokeFocusListener(focusDelegate, isWatched, holder, context)
        // StrokeFocusListener edits the actionRow background assigned above, so it must be
        // attached after that background is set. isWatched is passed in as its isCompact flag.
        holder.actionRow.onFocusChangeListener = strokeFocusChange
    }

    /**
     * The diff is computed against the old lists before the fields are replaced, and dispatch
     * happens afterwards, so rebinds caused by the notifications read the new lists.
     * DiffUtil.calculateDiff runs synchronously on the calling thread.
     */
    fun updateEpisodes(newEpisodes: List<Episode>, newWatchedIds: List<String>, newFillers: List<Int>) {
        val oldEpisodes   = episodes
        val oldWatchedIds = watchedIds
        val oldFillers    = fillerNumbers

        val diffResult = DiffUtil.calculateDiff(
            EpisodeDiffCallback(
                oldEpisodes, newEpisodes,
                oldWatchedIds, newWatchedIds,
                oldFillers, newFillers
            )
        )

        episodes      = newEpisodes
        watchedIds    = newWatchedIds
        fillerNumbers = newFillers

        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    class EpisodeDiffCallback(
        private val oldEpisodes: List<Episode>,
        private val newEpisodes: List<Episode>,
        private val oldWatchedIds: List<String>,
        private val newWatchedIds: List<String>,
        private val oldFillers: List<Int>,
        private val newFillers: List<Int>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldEpisodes.size
        override fun getNewListSize(): Int = newEpisodes.size

        /**
         * Identity is the episode field alone, so rows with the same episode value count as the
         * same item even if their other fields differ.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldEpisodes[oldItemPosition].episode == newEpisodes[newItemPosition].episode

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldEpisodes[oldItemPosition]
            val new = newEpisodes[newItemPosition]

            val oldWatched = oldWatchedIds.contains(old.episode.toString())
            val newWatched = newWatchedIds.contains(new.episode.toString())

            val oldFiller = oldFillers.contains(old.episode.toIntOrNull() ?: -1)
            val newFiller = newFillers.contains(new.episode.toIntOrNull() ?: -1)

            // Contents differ when the Episode objects are unequal or the watched or filler flag
            // has flipped. For example, adding one id to the watched list produces a change
            // notification for that episode's row alone.
            return old == new && oldWatched == newWatched && oldFiller == newFiller
        }
    }


}
