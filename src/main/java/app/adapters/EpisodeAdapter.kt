/*
 * Binds a list of episodes into a RecyclerView and picks one of five row layouts from the
 * constructor flags or, by default, from whether an episode has a synopsis. Row state comes from
 * mutable sets that the host fills and reads: watched numbers, downloaded numbers, ids being
 * downloaded and expanded labels. Mode flags change how taps behave and what the labels say. A
 * full bind sets text and images, then calls each holder's bindState and bindActions; a partial
 * bind driven by string payloads reruns bindState and rewires listeners only for mode payloads. A
 * long press records the touch point and opens an action dialog near it that toggles watched state
 * and reports back through the callbacks.
 */
package app.adapters

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.binding.ItemEpisodeCardBinding
import app.binding.ItemExpandableEpisodeBinding
import app.binding.ItemPosterBinding
import app.binding.ItemReadStatusBinding
import coil.load
import coil.transform.RoundedCornersTransformation
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs

/**
 * Callbacks receive the tapped Episode. onWatchedClick also gets the new watched flag and an
 * adapter position, and onEditWatchedToggle is called with true from the dialog's third action.
 * showReadStatus and showFillerToggle are fixed for the adapter's life and decide every row's type
 * in getItemViewType.
 */
class EpisodeAdapter(
    list: ArrayList<Episode>,
    private val defaultThumbnail: String,
    private val showReadStatus: Boolean = false,
    private val compactLayout: Boolean = false,
    val showFillerToggle: Boolean = false,
    val onEpisodeClick: (Episode) -> Unit,
    val onWatchedClick: (Episode, Boolean, Int) -> Unit,
    val onDownloadClick: (Episode) -> Unit,
    val onFillerToggle: (Episode, Int) -> Unit = { _, _ -> },
    val onEditWatchedToggle: (Boolean) -> Unit = {}) :
    ListAdapter<Episode, RecyclerView.ViewHolder>(diffCallback) {

    // Read during binding. When true, a row tap also triggers a PAYLOAD_MODE_UPDATE rebind of that
    // row, and labels switch to select or delete text. Rows already on screen keep their old text
    // until they are rebound.
    var selectionMode = false
    // In read-status rows a tap calls onWatchedClick with true instead of onEpisodeClick; in the
    // other holders it switches the duration label to mark read or unread text.
    var markReadMode = false
    // Shows the download icon and hides the duration label, or the read icon in read-status rows,
    // in every holder except header and poster.
    var downloadEnabled = false
    // Set while the screen's download toolbar is shown; downloadSelection holds the ids picked there.
    var downloadMode = false
    val downloadSelection = mutableSetOf<String>()
    // Row tint when an episode is neither watched nor downloaded.
    private val accentColor = android.graphics.Color.parseColor("#00E5FF")
    // Tint for downloaded episodes and for labels in selection mode.
    private val errorColor = android.graphics.Color.parseColor("#FF3D00")
    // Tint for watched rows and for the download icon while its download runs.
    private val mutedColor = android.graphics.Color.parseColor("#64748b")
    // Keyed by the digits of episode.episode, so "Episode 12" is stored as "12". The dialog adds
    // and removes entries here itself before calling onWatchedClick.
    val watchedEpisodes = mutableSetOf<String>()
    // Keyed by the same digits parsed as Int; a label with no digits is looked up as -1.
    val downloadedNumbers = mutableSetOf<Int>()
    // Keyed by episode.id rather than by number; filled by markDownloading.
    val downloadingIds = mutableSetOf<String>()
    // Keyed by the raw episode.episode label, or an empty string when it is null, both when
    // toggled and when read at bind time.
    private val expandedEpisodes = mutableSetOf<String>()

    // submitList is skipped for an empty list, so the adapter has no items until the host submits
    // some.
    init {
        if (list.isNotEmpty()) submitList(list)
    }

    companion object {
        /**
         * For items judged the same, a redraw happens only when the id differs or the synopsis
         * goes from empty to non-empty or back. Other field changes within such an item do not
         * trigger a rebind.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Episode>() {
            override fun areItemsTheSame(oldItem: Episode, newItem: Episode) = oldItem == newItem
            override fun areContentsTheSame(oldItem: Episode, newItem: Episode) = 
                oldItem.id == newItem.id && 
                oldItem.synopsis.isNullOrEmpty() == newItem.synopsis.isNullOrEmpty()
        }
    }

    // Types map to holders in onCreateViewHolder: 0 expandable, 1 poster, 2 header, 3 card, 4 read
    // status. The flag branches give every row the same type; only the default branch varies per
    // row, choosing the expandable layout when the synopsis is non-empty.
    override fun getItemViewType(position: Int): Int {
        return when {
            showFillerToggle -> {
                // Prefs is read on every call, so the current language preference decides between
                // header and poster rows.
                if (Prefs.isEnglishV2()) 2 else 1
            }
            showReadStatus -> 4
            else -> {
                val episode = getItem(position)
                if (episode.synopsis?.isNotEmpty() == true) 0 else 3
            }
        }
    }

    // Holds only the binding; all poster binding happens inline in onBindViewHolder.
    class PosterViewHolder(val binding: ItemPosterBinding) : RecyclerView.ViewHolder(binding.root)

    // Built from a plainly inflated layout with findViewById lookups, unlike the other holders,
    // which use view bindings.
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerText: TextView = view.findViewById(R.id.headerText)
        val headerImage: ImageView = view.findViewById(R.id.headerImage)
        val headerSubtitle: TextView = view.findViewById(R.id.headerSubtitle)
    }

    // Full bind. Header and poster rows are filled here and return early; the other three share
    // the number lookups and then hand colours and listeners to bindState and bindActions.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val episode = getItem(position)

        if (holder is HeaderViewHolder) {
            // A null or empty title, or the literal "Full" in any case, is replaced by "Anime".
            val title = if (!episode.title.isNullOrEmpty() && !episode.title.equals("Full", true)) episode.title else "Anime"
            holder.headerText.text = title
            // Removes the words Episodio and Episode case-insensitively and trims, so "Episode 7"
            // gives "EP 7" and a null label gives "EP ?".
            holder.headerSubtitle.text = "EP ${(episode.episode ?: "?").replace("Episodio", "", true).replace("Episode", "", true).trim()}"
            
            holder.headerImage.apply {
                this.load(episode.image) {
                    placeholder(R.drawable.placeholder)
                    transformations(RoundedCornersTransformation(14f, 14f, 14f, 14f))
                }
            }

            holder.itemView.setOnClickListener { onEpisodeClick(episode) }
            return
        }

        // Strips every non-digit, so "Episode 12" becomes "12". A label with no digits becomes
        // empty, which makes the Int form below -1.
        val episodeNumber = (episode.episode ?: "").replace("[^0-9]".toRegex(), "")
        val isWatched = watchedEpisodes.contains(episodeNumber)
        val episodeNumberInt = episodeNumber.toIntOrNull() ?: -1
        val isDownloaded = downloadedNumbers.contains(episodeNumberInt)

        if (holder is PosterViewHolder) {
            holder.binding.apply {
                tvTitle.text = if (!episode.title.isNullOrEmpty() && !episode.title.equals("Full", true)) episode.title else "Anime"
                tvEpisodeLabel.text = "EP ${(episode.episode ?: "?").replace("Episodio", "", true).replace("Episode", "", true).trim()}"
                
                val timeStr = episode.time ?: ""
                // The literal "Ver Ahora" is swapped for the localized watch_now string; any other
                // time text is shown as it is.
                tvTime.text = if (timeStr.equals("Ver Ahora", true)) root.context.getString(R.string.watch_now) else timeStr
                
                // For these two language settings the time label and its icon are hidden entirely.
                val isLang = Prefs.language == AppLanguage.SPANISH_V2 || Prefs.language == AppLanguage.ENGLISH_V3
                timeIcon.visibility = if (isLang) View.GONE else View.VISIBLE
                tvTime.visibility = if (isLang) View.GONE else View.VISIBLE
                
                imgPoster.load(episode.image) {
                    placeholder(R.drawable.placeholder)
                    transformations(RoundedCornersTransformation(12f, 12f, 12f, 12f))
                }
                
                root.setOnClickListener { onEpisodeClick(episode) }
            }
            return
        }
        
        if (holder is ReadStatusViewHolder) {
            holder.binding.apply {
                tvEpisode.text = episodeNumber
                // Prefers episodeTitle when it has non-blank text and otherwise falls back to
                // title.
                val epTitle = episode.episodeTitle?.takeIf { it.isNotBlank() } ?: episode.title
                // A title that only repeats the number counts as no title. With number "5", the
                // titles "Episode 5", "episodio 5" and "5" all give the fallback "<episode string>
                // 5".
                val isDuplicate = epTitle.equals("Episodio $episodeNumber", true)
                        || epTitle.equals("Episode $episodeNumber", true)
                        || epTitle == episodeNumber
                tvTitle.text = if (!isDuplicate && !epTitle.isNullOrEmpty()) {
                    epTitle
                } else {
                    "${root.context.getString(R.string.episode)} $episodeNumber"
                }
                
                // The downloading state is looked up by id, while watched and downloaded are
                // looked up by number.
                holder.bindState(episode, isWatched, isDownloaded, downloadingIds.contains(episode.id))
                holder.bindActions(episode, position)
            }
        } else if (holder is ExpandableEpisodeViewHolder) {
            holder.binding.apply {
                // Uses the same raw-label key as toggleExpand in bindActions, so the stored expand
                // state matches this row.
                val expKey = episode.episode ?: ""
                val isExpanded = expandedEpisodes.contains(expKey)
                
                // The word "Leer " is removed from the read-status string after formatting.
                tvTitle.text = if (showReadStatus) root.context.getString(R.string.all_episodes_read, episodeNumber).replace("Leer ", "")
                               else root.context.getString(R.string.episode_number, episodeNumber)

                val epTitle = episode.episodeTitle?.takeIf { it.isNotBlank() } ?: episode.title
                val epTitleNum = "Episodio $episodeNumber"
                val isDuplicate = epTitle.equals(epTitleNum, true)
                        || epTitle.equals("Episode $episodeNumber", true)
                        || epTitle == episodeNumber
                val showEpTitle = !epTitle.isNullOrBlank() && !isDuplicate

                tvEpisode.apply {
                    if (showEpTitle) {
                        visibility = View.VISIBLE
                        text = epTitle
                    } else {
                        visibility = View.GONE
                    }
                }
                
                if (!episode.synopsis.isNullOrEmpty()) {
                    tvSynopsis.apply {
                        visibility = View.VISIBLE
                        text = episode.synopsis
                        // A collapsed synopsis is capped at two lines; the expand toggle lifts the
                        // cap through a payload rebind.
                        maxLines = if (isExpanded) Int.MAX_VALUE else 2
                    }
                } else {
                    tvSynopsis.visibility = View.GONE
                }

                holder.bindState(episode, isWatched, isDownloaded, downloadingIds.contains(episode.id), isExpanded)
                holder.bindActions(episode, position)

                // Fallback chain: the thumbnail if non-empty, else the image if non-empty, else
                // the constructor's defaultThumbnail. A load error shows thumbnail_error.
                val thumbUrl = episode.thumbnail?.takeIf { it.isNotEmpty() }
                    ?: episode.image?.takeIf { it.isNotEmpty() } ?: defaultThumbnail
                imgThumbnail.load(thumbUrl) {
                    error(R.drawable.thumbnail_error)
                }
            }
        } else if (holder is EpisodeCardViewHolder) {
            holder.binding.apply {
                if (showReadStatus) {
                    holder.binding.tvEpisode.text = root.context.getString(R.string.all_episodes_read, episodeNumber).replace("Leer ", "")
                } else {
                    holder.binding.tvEpisode.text = root.context.getString(R.string.episode_number, episodeNumber)
                }

                val epTitle = episode.episodeTitle?.takeIf { it.isNotBlank() } ?: episode.title
                val epTitleNum = "Episodio $episodeNumber"
                val isDuplicate = epTitle.equals(epTitleNum, true)
                        || epTitle.equals("Episode $episodeNumber", true)
                        || epTitle == episodeNumber
                val showEpTitle = !epTitle.isNullOrEmpty() && !isDuplicate

                tvTitle.apply {
                    if (showEpTitle) { visibility = View.VISIBLE; text = epTitle }
                    else { visibility = View.GONE }
                }

                val thumbUrl = episode.thumbnail?.takeIf { it.isNotEmpty() }
                    ?: episode.image?.takeIf { it.isNotEmpty() } ?: defaultThumbnail
                imgThumbnail.load(thumbUrl) { error(R.drawable.thumbnail_error) }
                holder.bindState(episode, isWatched, isDownloaded, downloadingIds.contains(episode.id))
                holder.bindActions(episode, position)
            }
        }
    }

    // The touch coordinates are per-holder state, written on each ACTION_DOWN and read by the
    // long-click listener that follows.
    inner class ExpandableEpisodeViewHolder(val binding: ItemExpandableEpisodeBinding) : RecyclerView.ViewHolder(binding.root) {
        var touchDownX = 0f
        var touchDownY = 0f

        /**
         * Replaces every listener on each call, which is why it is rerun on mode payloads.
         */
        fun bindActions(episode: Episode, pos: Int) {
            val episodeNumber = episode.episode ?: ""
            binding.apply {
                root.setOnClickListener {
                    // In selection mode the row is rebound with PAYLOAD_MODE_UPDATE after the
                    // callback, so bindState and bindActions run again with the current flags and
                    // sets.
                    if (selectionMode) {
                        onEpisodeClick(episode)
                        notifyItemChanged(bindingAdapterPosition, "PAYLOAD_MODE_UPDATE")
                    } else {
                        onEpisodeClick(episode)
                    }
                }
                ivDownloadAction.setOnClickListener { onDownloadClick(episode) }

                // Flips membership in expandedEpisodes and requests a partial rebind.
                // bindingAdapterPosition is read once into p, so the posted scroll targets the
                // tapped row. When expanding, the scroll is posted to run after the current
                // handling; when collapsing, a layout request is posted instead so the shorter row
                // is remeasured.
                val toggleExpand = {
                    val isNowExpanded = if (expandedEpisodes.contains(episodeNumber)) {
                        expandedEpisodes.remove(episodeNumber)
                        false
                    } else {
                        expandedEpisodes.add(episodeNumber)
                        true
                    }
                    val p = bindingAdapterPosition
                    notifyItemChanged(p, "PAYLOAD_EXPAND_TOGGLE")
                    if (isNowExpanded) root.post { (root.parent as? RecyclerView)?.smoothScrollToPosition(p) }
                    else root.post { root.requestLayout() }
                }
                expandButton.setOnClickListener { toggleExpand() }
                tvSynopsis.setOnClickListener { toggleExpand() }
                
                // Remember where the finger went down so the menu opens there
                root.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // rawX and rawY are screen coordinates, which match the TOP|START gravity
                        // used when the dialog is placed.
                        touchDownX = event.rawX
                        touchDownY = event.rawY
                    }
                    // Returning false leaves the event unconsumed, so click and long-click
                    // detection still run.
                    false
                }
                // Returning true consumes the long press, so no click fires after it.
                root.setOnLongClickListener {
                    // Uses bindingAdapterPosition at press time, so the position stays current
                    // after list changes.
                    showEpisodeMenu(it.context, episode, touchDownX, touchDownY, bindingAdapterPosition)
                    true
                }
            }
        }

        /**
         * Colour priority is watched, then downloaded, then accent. A watched row also desaturates
         * the thumbnail and halves its alpha; the other branches reset both because holders are
         * recycled.
         */
        fun bindState(episode: Episode, isWatched: Boolean, isDownloaded: Boolean, isDownloading: Boolean, isExpanded: Boolean = false) {
            val state = when {
                isWatched -> mutedColor
                isDownloaded -> errorColor
                else -> accentColor
            }
            binding.apply {
                container.setBackgroundColor(state)
                tvTitle.setTextColor(state)

                val glowColor = when {
                    isWatched -> android.graphics.Color.parseColor("#8064748B") // Muted Glow
                    isDownloaded -> android.graphics.Color.parseColor("#80FF3D00") // Error Glow
                    else -> android.graphics.Color.parseColor("#8000E5FF") // Accent Glow
                }
                tvTitle.setShadowLayer(10f, 0f, 0f, glowColor)

                // High-quality grey text
                val mutedTextColor = android.graphics.Color.parseColor("#7B8798")

                when {
                    isWatched -> {
                        tvEpisode.setTextColor(mutedColor) // Muted for watched
                        tvSynopsis.setTextColor(mutedColor) // Muted for watched description
                        imgThumbnail.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
                        imgThumbnail.alpha = 0.5f
                    }
                    isDownloaded -> {
                        tvEpisode.setTextColor(errorColor) // Red for downloaded
                        tvSynopsis.setTextColor(mutedTextColor) // High-quality grey
                        imgThumbnail.clearColorFilter()
                        imgThumbnail.alpha = 1.0f
                    }
                    else -> {
                        tvEpisode.setTextColor(android.graphics.Color.parseColor("#F0F2F5")) // Bright white for regular
                        tvSynopsis.setTextColor(mutedTextColor) // High-quality grey
                        imgThumbnail.clearColorFilter()
                        imgThumbnail.alpha = 1.0f
                    }
                }

                val hasSynopsis = !episode.synopsis.isNullOrEmpty()

                ivWatchedCheck.visibility = if (isWatched) View.VISIBLE else View.GONE
                ivDownloadAction.apply {
                    // The icon is dimmed while the episode's id is in downloadingIds; its filter
                    // is changed only when the icon is visible.
                    visibility = if (downloadEnabled) View.VISIBLE else View.GONE
                    if (downloadEnabled) {
                        if (isDownloading) {
                            setColorFilter(mutedColor)
                            alpha = 0.5f
                        } else {
                            setColorFilter(android.graphics.Color.WHITE)
                            alpha = 1.0f
                        }
                    }
                }
                tvDuration.apply {
                    // The duration label and the download icon are mutually exclusive, switched by
                    // downloadEnabled.
                    visibility = if (!downloadEnabled) View.VISIBLE else View.GONE
                    // Text precedence: selection mode, then mark-read mode, then downloaded, then
                    // the synopsis more/less label, then a title fallback.
                    text = when {
                        selectionMode -> if (isDownloaded) root.context.getString(R.string.delete_episode) else root.context.getString(R.string.select_episode_action)
                        markReadMode -> if (isWatched) root.context.getString(R.string.mark_unread_action) else root.context.getString(R.string.mark_read_action)
                        isDownloaded -> root.context.getString(R.string.delete_episode)
                        hasSynopsis -> {
                            root.context.getString(if (isExpanded) R.string.synopsis_less else R.string.synopsis_more)
                        }
                        else -> {
                            // Only English settings show the episode title here; every other
                            // language shows watch_now.
                            val isEnglishLang = Prefs.isEnglish() || Prefs.isEnglishV2()
                            val number = (episode.episode ?: "").replace("[^0-9]".toRegex(), "")
                            val epTitleNum = "Episode $number"
                            val hasTitle = !episode.title.isNullOrEmpty() && !episode.title.equals("Full", true)
                            // A title that starts with or equals "Episode N", or equals the bare
                            // number, counts as a duplicate. With number "3", "Episode 3 - Intro"
                            // is a duplicate and shows watch_now.
                            val isDup = hasTitle && (episode.title!!.startsWith(epTitleNum, ignoreCase = true) || episode.title.equals(epTitleNum, true) || episode.title.equals(number, true))
                            
                            if (isEnglishLang && hasTitle && !isDup) episode.title!!
                            else root.context.getString(R.string.watch_now)
                        }
                    }
                    when {
                        // Unwatched rows that are downloaded or in selection mode get the error
                        // tint first, so a watched row never gets it.
                        !isWatched && (isDownloaded || selectionMode) -> setTextColor(errorColor)
                        markReadMode -> setTextColor(accentColor)
                        isWatched -> setTextColor(mutedColor)
                        hasSynopsis -> setTextColor(mutedTextColor) // High-quality grey
                        else -> setTextColor(android.graphics.Color.parseColor("#5A6475")) // Dull blue-grey
                    }
                }
            }
        }
    }

    // Uses the same listener and touch-point scheme as the expandable holder, without expand
    // handling.
    inner class EpisodeCardViewHolder(val binding: ItemEpisodeCardBinding) : RecyclerView.ViewHolder(binding.root) {
        var touchDownX = 0f
        var touchDownY = 0f

        fun bindActions(episode: Episode, pos: Int) {
            binding.apply {
                root.setOnClickListener {
                    if (selectionMode) {
                        onEpisodeClick(episode)
                        notifyItemChanged(bindingAdapterPosition, "PAYLOAD_MODE_UPDATE")
                    } else {
                        onEpisodeClick(episode)
                    }
                }

                ivDownloadAction.setOnClickListener {
                    onDownloadClick(episode)
                }

                // Remember where the finger went down so the menu opens there
                root.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        touchDownX = event.rawX
                        touchDownY = event.rawY
                    }
                    false
                }
                root.setOnLongClickListener {
                    showEpisodeMenu(it.context, episode, touchDownX, touchDownY, bindingAdapterPosition)
                    true
                }
            }
        }

        /**
         * Tints the status bar and episode label with the same watched, downloaded, accent
         * priority. The duration label has no synopsis case, so an undownloaded row outside the
         * modes shows either its title or watch_now.
         */
        fun bindState(episode: Episode, isWatched: Boolean, isDownloaded: Boolean, isDownloading: Boolean) {
            val state = when {
                isWatched -> mutedColor
                isDownloaded -> errorColor
                else -> accentColor
            }
            binding.apply {
                statusBar.setBackgroundColor(state)
                tvEpisode.setTextColor(state)
                ivWatchedCheck.visibility = if (isWatched) View.VISIBLE else View.GONE
                
                ivDownloadAction.apply {
                    visibility = if (downloadEnabled) View.VISIBLE else View.GONE
                    if (downloadEnabled) {
                        if (isDownloading) {
                            setColorFilter(mutedColor)
                            alpha = 0.5f
                        } else {
                            setColorFilter(Color.WHITE)
                            alpha = 1.0f
                        }
                    }
                }
                
                tvDuration.apply {
                    visibility = if (!downloadEnabled) View.VISIBLE else View.GONE
                    text = when {
                        selectionMode -> if (isDownloaded) root.context.getString(R.string.delete_episode) else root.context.getString(R.string.select_episode_action)
                        markReadMode -> if (isWatched) root.context.getString(R.string.mark_unread_action) else root.context.getString(R.string.mark_read_action)
                        isDownloaded -> root.context.getString(R.string.delete_episode)
                        else -> {
                            val isEnglishLang = Prefs.isEnglish() || Prefs.isEnglishV2()
                            val number = (episode.episode ?: "").replace("[^0-9]".toRegex(), "")
                            val epTitleNum = "Episode $number"
                            val hasTitle = !episode.title.isNullOrEmpty() && !episode.title.equals("Full", true)
                            val isDup = hasTitle && (episode.title!!.startsWith(epTitleNum, ignoreCase = true) || episode.title.equals(epTitleNum, true) || episode.title.equals(number, true))

                            if (isEnglishLang && hasTitle && !isDup) episode.title else root.context.getString(R.string.watch_now)
                        }
                    }
                    when {
                        // Outside the error and mark-read cases, every row shares one fixed grey.
                        !isWatched && (isDownloaded || selectionMode) -> setTextColor(errorColor)
                        markReadMode -> setTextColor(accentColor)
                        else -> setTextColor(android.graphics.Color.parseColor("#94a3b8"))
                    }
                }
            }
        }
    }

    // Inflates episode_action_sheet afresh on each call. The first action toggles the watched
    // state: it updates watchedEpisodes itself, then passes the new flag and pos to
    // onWatchedClick. The third action only calls onEditWatchedToggle(true). Both actions dismiss
    // the dialog.
    fun showEpisodeMenu(context: Context, episode: Episode, x: Float, y: Float, pos: Int) {
        val dialog = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.episode_action_sheet, null)
        
        val dialogObj = dialog.setView(view).create()
        // Colour 0 is fully transparent, so only the sheet layout's own background shows.
        dialogObj.window?.setBackgroundDrawable(ColorDrawable(0))
        dialogObj.window?.attributes?.windowAnimations = com.google.android.material.R.style.Animation_Material3_SideSheetDialog

        // Uses the same digit extraction as the watchedEpisodes keys, so the lookup below matches
        // the row.
        val epNum = (episode.episode ?: "").replace("[^0-9]".toRegex(), "")
        if (showReadStatus) {
            view.findViewById<TextView>(R.id.tvTitle).text = "${context.getString(R.string.episode)} $epNum"
        } else {
            view.findViewById<TextView>(R.id.tvTitle).text = context.getString(R.string.episode_number, epNum)
        }
        
        val actionText = view.findViewById<TextView>(R.id.tvWatchedAction)
        val secondAction = view.findViewById<TextView>(R.id.tvSecondAction)
        
        // The action listener captures this variable and flips it, so the value sent to
        // onWatchedClick is the opposite of the state when the dialog opened.
        var isWatched = watchedEpisodes.contains(epNum)

        // Read-status lists use edit read/unread wording and other lists use mark read/unread. The
        // accent colour marks an episode that is already watched.
        actionText.text = if (showReadStatus) {
            if (isWatched) context.getString(R.string.edit_read_action) else context.getString(R.string.edit_unread_action)
        } else {
            if (isWatched) context.getString(R.string.mark_unread_action) else context.getString(R.string.mark_read_action)
        }
        actionText.setTextColor(if (isWatched) accentColor else Color.WHITE)
        
        val thirdAction = view.findViewById<LinearLayout>(R.id.layoutThirdAction)
        thirdAction?.visibility = View.VISIBLE
        secondAction.text = context.getString(R.string.edit_watch)

        view.findViewById<LinearLayout>(R.id.layoutAction).setOnClickListener {
            isWatched = !isWatched
            if (isWatched) {
                watchedEpisodes.add(epNum)
            } else {
                watchedEpisodes.remove(epNum)
            }
            onWatchedClick(episode, isWatched, pos)
            dialogObj.dismiss()
        }
        
        thirdAction.setOnClickListener {
            onEditWatchedToggle(true)
            dialogObj.dismiss()
        }

        dialogObj.show()
        // The attributes are edited after show() and written back through window.attributes, so
        // the size and position apply to the visible window.
        dialogObj.window?.let { window ->
            val lp = window.attributes
            // The dialog is 75% of the screen width.
            lp.width = (context.resources.displayMetrics.widthPixels * 0.75).toInt()
            lp.gravity = Gravity.TOP or Gravity.START
            // Centres the dialog on the touch and clamps it 50 px from each edge. On a 1080 px
            // screen the width is 810, so x may range from 50 to 220. A touch at 600 gives 195; a
            // touch at 1000 gives 595, which is clamped to 220.
            lp.x = (x - lp.width / 2).toInt().coerceIn(50, context.resources.displayMetrics.widthPixels - lp.width - 50)
            // The top of the dialog sits 200 px above the touch point.
            lp.y = (y - 200).toInt()
            window.attributes = lp
        }
    }

    // Adds the id and, if an item with that id is in currentList, requests a
    // PAYLOAD_DOWNLOAD_UPDATE rebind. The partial path reruns bindState for any payload, which
    // dims the icon. Ids not in the list are still recorded and take effect on their next bind.
    fun markDownloading(id: String) {
        downloadingIds.add(id)
        val pos = currentList.indexOfFirst { it.id == id }
        if (pos != -1) notifyItemChanged(pos, "PAYLOAD_DOWNLOAD_UPDATE")
    }
    // Unknown types, including 0, fall back to the expandable layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> PosterViewHolder(ItemPosterBinding.inflate(inflater, parent, false))
            2 -> HeaderViewHolder(inflater.inflate(R.layout.item_anime_header, parent, false))
            3 -> EpisodeCardViewHolder(ItemEpisodeCardBinding.inflate(inflater, parent, false))
            4 -> ReadStatusViewHolder(ItemReadStatusBinding.inflate(inflater, parent, false))
            else -> ExpandableEpisodeViewHolder(ItemExpandableEpisodeBinding.inflate(inflater, parent, false))
        }
    }

    // Partial bind. With no payloads it does a full bind. Otherwise bindState runs for every
    // payload, and only the first payload decides whether listeners are rewired. Header and poster
    // rows ignore payloads.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        if (holder is ExpandableEpisodeViewHolder) {
            val episode = getItem(position)
            val episodeNumber = (episode.episode ?: "").replace("[^0-9]".toRegex(), "")
            val isWatched = watchedEpisodes.contains(episodeNumber)
            val episodeNumberInt = episodeNumber.toIntOrNull() ?: -1
            val isDownloaded = downloadedNumbers.contains(episodeNumberInt)
            // This passes the stored expand state, keyed by the raw label, so the label matches
            // the synopsis on every payload.
            holder.bindState(episode, isWatched, isDownloaded, downloadingIds.contains(episode.id), expandedEpisodes.contains(episode.episode ?: ""))
            
            when (payloads.first()) {
                "PAYLOAD_MODE_UPDATE", "PAYLOAD_DOWNLOAD_MODE" -> holder.bindActions(episode, position)
                "PAYLOAD_EXPAND_TOGGLE" -> {
                    val expKey = episode.episode ?: ""
                    val isExpanded = expandedEpisodes.contains(expKey)
                    // Only the synopsis line cap changes here; the text stays from the last full
                    // bind.
                    holder.binding.tvSynopsis.maxLines = if (isExpanded) Int.MAX_VALUE else 2
                    holder.bindState(episode, isWatched, isDownloaded, downloadingIds.contains(episode.id), isExpanded)
                }
            }
        } else if (holder is EpisodeCardViewHolder) {
            val episode = getItem(position)
            val episodeNumber = (episode.episode ?: "").replace("[^0-9]".toRegex(), "")
            val isWatched = watchedEpisodes.contains(episodeNumber)
            val episodeNumberInt = episodeNumber.toIntOrNull() ?: -1
            val isDownloaded = downloadedNumbers.contains(episodeNumberInt)
            holder.bindState(episode, isWatched, isDownloaded, downloadingIds.contains(episode.id))
            
            when (payloads.first()) {
                "PAYLOAD_MODE_UPDATE", "PAYLOAD_DOWNLOAD_MODE" -> holder.bindActions(episode, position)
            }
        } else if (holder is ReadStatusViewHolder) {
            val episode = getItem(position)
            val episodeNumber = (episode.episode ?: "").replace("[^0-9]".toRegex(), "")
            val isWatched = watchedEpisodes.contains(episodeNumber)
            val episodeNumberInt = episodeNumber.toIntOrNull() ?: -1
            val isDownloaded = downloadedNumbers.contains(episodeNumberInt)
            holder.bindState(episode, isWatched, isDownloaded, downloadingIds.contains(episode.id))
            
            when (payloads.first()) {
                "PAYLOAD_MODE_UPDATE", "PAYLOAD_DOWNLOAD_MODE" -> holder.bindActions(episode, position)
            }
        }
    }

    // Unlike the other holders, a tap in mark-read mode takes precedence over selection mode.
    inner class ReadStatusViewHolder(val binding: ItemReadStatusBinding) : RecyclerView.ViewHolder(binding.root) {
        var touchDownX = 0f
        var touchDownY = 0f

        fun bindActions(episode: Episode, pos: Int) {
            binding.apply {
                root.setOnClickListener {
                    if (markReadMode) {
                        // Always passes true whatever the current watched state, with the position
                        // taken at tap time.
                        onWatchedClick(episode, true, bindingAdapterPosition)
                    } else if (selectionMode) {
                        onEpisodeClick(episode)
                        notifyItemChanged(bindingAdapterPosition, "PAYLOAD_MODE_UPDATE")
                    } else {
                        onEpisodeClick(episode)
                    }
                }

                ivDownloadAction.setOnClickListener {
                    onDownloadClick(episode)
                }

                // Remember where the finger went down so the menu opens there
                root.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // Screen coordinates, later used to place the action dialog.
                        touchDownX = event.rawX
                        touchDownY = event.rawY
                    }
                    // Returning false lets click and long-click handling proceed.
                    false
                }
                root.setOnLongClickListener {
                    showEpisodeMenu(it.context, episode, touchDownX, touchDownY, bindingAdapterPosition)
                    true
                }
            }
        }

        /**
         * The watched state sets all four tints and the status text; mark-read mode then overrides
         * the status text with the action a tap would perform.
         */
        fun bindState(episode: Episode, isWatched: Boolean, isDownloaded: Boolean, isDownloading: Boolean) {
            binding.apply {
                if (isWatched) {
                    tvEpisode.setTextColor(mutedColor)
                    tvTitle.setTextColor(mutedColor)
                    statusBar.setBackgroundColor(mutedColor)
                    ivReadIcon.setColorFilter(mutedColor)
                    tvStatus.text = "STATUS: READ"
                } else {
                    tvEpisode.setTextColor(accentColor)
                    tvTitle.setTextColor(Color.WHITE)
                    statusBar.setBackgroundColor(Color.parseColor("#9900E5FF"))
                    ivReadIcon.setColorFilter(accentColor)
                    tvStatus.text = "STATUS: UNREAD"
                }

                if (markReadMode) {
                    tvStatus.text = if (isWatched) "MARK AS UNREAD" else "MARK AS READ"
                    tvStatus.setTextColor(if (isWatched) mutedColor else accentColor)
                } else {
                    tvStatus.setTextColor(Color.parseColor("#666666"))
                }
                
                // The read icon and the download icon swap places depending on downloadEnabled.
                ivReadIcon.visibility = if (downloadEnabled) View.GONE else View.VISIBLE
                ivDownloadAction.apply {
                    visibility = if (downloadEnabled) View.VISIBLE else View.GONE
                    if (downloadEnabled) {
                        if (isDownloading) {
                            setColorFilter(mutedColor)
                            alpha = 0.5f
                        } else {
                            setColorFilter(Color.WHITE)
                            alpha = 1.0f
                        }
                    }
                }
            }
        }
    }
}
