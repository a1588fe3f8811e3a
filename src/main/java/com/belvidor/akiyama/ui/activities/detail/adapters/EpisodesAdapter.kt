/*
 * Shows a list of episodes in a RecyclerView using one of three layouts: a detail card with
 * watched and filler colouring plus a long-press menu, or one of two home-screen poster layouts
 * chosen by the language preference. ListAdapter diffs the episode list, while watched and filler
 * state sit in sets held by this adapter that the owner fills through setters. Filler-edit and
 * watched-edit modes cannot both be on, and they change what a tap does and which label a card
 * shows. Toggles only report back through callbacks; the owner can then call updateSingleWatched
 * or updateSingleFiller so just that row is redrawn through a payload bind.
 */
package com.belvidor.akiyama.ui.activities.detail.adapters

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.databinding.ItemEpisodeCardBinding
import com.belvidor.akiyama.databinding.ItemEpisodeHomeBinding

/**
 * seriesCoverUrl is the fallback thumbnail for detail cards, showWatchedAction gates the
 * long-press menu, and isHomeStyle switches every row to a home layout; the callbacks receive the
 * tapped episode and, where given, its adapter position.
 */
class EpisodesAdapter(
    initialEpisodes: List<Episode> = emptyList(),
    private val seriesCoverUrl: String = "",
    private val showWatchedAction: Boolean = true,
    private val isHomeStyle: Boolean = false,
    private val onClick: (Episode) -> Unit,
    private val onWatchedClick: (Episode, Boolean, Int) -> Unit,
    private val onDownloadClick: (Episode) -> Unit,
    private val onFillerToggle: (Episode, Int) -> Unit = { _, _ -> },
    private val onEditWatchedToggle: (Boolean) -> Unit = { }
) : ListAdapter<Episode, RecyclerView.ViewHolder>(EpisodeDiffCallback) {

    companion object {
        /**
         * Rows count as the same item when their ids match, and as unchanged when Episode equality
         * holds, so only rows whose values differ are rebound after a submitList.
         */
        private val EpisodeDiffCallback = object : DiffUtil.ItemCallback<Episode>() {
            override fun areItemsTheSame(oldItem: Episode, newItem: Episode): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Episode, newItem: Episode): Boolean {
                return oldItem == newItem
            }
        }

        private const val TYPE_DETAIL = 0
        private const val TYPE_HOME = 1
        private const val TYPE_HOME_ENGLISH = 2
    }

    // An empty initial list is not submitted, so currentList stays empty until updateList or
    // addItems is called.
    init {
        if (initialEpisodes.isNotEmpty()) {
            submitList(initialEpisodes)
        }
    }

    fun updateList(newEpisodes: List<Episode>?) {
        // Copies into a new ArrayList because ListAdapter ignores a submit of the same list
        // instance it already holds; a null argument clears the list.
        submitList(newEpisodes?.let { ArrayList(it) })
    }

    // watchedSet holds episode.toString() values, while fillerSet holds the digits-only number
    // parsed from that string, so callers must pass the matching key form.
    private val watchedSet = mutableSetOf<String>()
    private val fillerSet = mutableSetOf<Int>()

    private var isEditFillerMode = false
    private var isEditWatchedMode = false

    private val neonColor = Color.parseColor("#00E5FF")
    private val fillerColor = Color.parseColor("#FF3D00")
    private val grayColor = Color.parseColor("#64748b")

    // Replaces the whole watched set and rebinds every row.
    fun setWatchedEpisodes(watchedIds: List<String>) {
        watchedSet.clear()
        watchedSet.addAll(watchedIds)
        notifyDataSetChanged()
    }
    // Replaces the set without notifying, so rows already on screen keep their old colours until
    // they are bound again.
    fun updateWatchedSetOnly(watchedIds: List<String>) {
        watchedSet.clear()
        watchedSet.addAll(watchedIds)
    }

    fun setFillerEpisodes(fillers: List<Int>) {
        fillerSet.clear()
        fillerSet.addAll(fillers)
        notifyDataSetChanged()
    }

    // Turning one edit mode on switches the other off; turning it off leaves the other mode as it
    // was.
    fun setEditFillerMode(enabled: Boolean) {
        isEditFillerMode = enabled
        if (enabled) isEditWatchedMode = false
        notifyDataSetChanged()
    }

    fun setEditWatchedMode(enabled: Boolean) {
        isEditWatchedMode = enabled
        if (enabled) isEditFillerMode = false
        notifyDataSetChanged()
    }

    // The payload routes this row to the partial bind below, which only recolours and skips
    // reloading the image.
    fun updateSingleFiller(episodeNumber: Int, isFiller: Boolean, position: Int) {
        if (isFiller) fillerSet.add(episodeNumber) else fillerSet.remove(episodeNumber)
        notifyItemChanged(position, "PAYLOAD_FILLER_UPDATE")
    }
    // episodeId must equal data.episode?.toString() for the row to find it in watchedSet.
    fun updateSingleWatched(episodeId: String, isWatched: Boolean, position: Int) {
        if (isWatched) watchedSet.add(episodeId) else watchedSet.remove(episodeId)
        notifyItemChanged(position, "PAYLOAD_WATCHED_UPDATE")
    }
    // Appends to a copy of the current list; new items are not checked against existing ids.
    fun addItems(newItems: List<Episode>) {
        val newList = currentList.toMutableList()
        newList.addAll(newItems)
        submitList(newList)
    }
    // All rows share one type, and Prefs.isEnglish() is read again on every call.
    override fun getItemViewType(position: Int): Int {
        if (isHomeStyle) {
            return if (Prefs.isEnglish()) TYPE_HOME_ENGLISH else TYPE_HOME
        }
        return TYPE_DETAIL
    }

    // The English home layout is inflated directly and uses findViewById, while the other two use
    // view binding.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HOME_ENGLISH -> {
               val view = inflater.inflate(R.layout.item_episode_english, parent, false)
               EnglishHomeViewHolder(view)
            }
            TYPE_HOME -> {
                val binding = ItemEpisodeHomeBinding.inflate(inflater, parent, false)
                HomeViewHolder(binding)
            }
            else -> {
                val binding = ItemEpisodeCardBinding.inflate(inflater, parent, false)
                DetailViewHolder(binding)
            }
        }
    }

    // Only the detail card receives the position, which its listeners pass on to the callbacks.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is DetailViewHolder -> holder.bind(item, position)
            is HomeViewHolder -> holder.bind(item)
            is EnglishHomeViewHolder -> holder.bind(item)
        }
    }


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list falls back to super, which runs the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // With a payload, only detail cards are updated; home holders ignore payload binds.
            if (holder is DetailViewHolder) {
                val data = getItem(position)
                val epId = data.episode?.toString() ?: ""
                val isWatched = watchedSet.contains(epId)
                // Keeps only digits, e.g. "Episode 12" gives "12" and 12, "12.5" gives 125, and a
                // string with no digits gives "" and -1.
                val epNumRaw = epId.replace("[^0-9]".toRegex(), "")
                val epNum = epNumRaw.toIntOrNull() ?: -1
                val isFiller = fillerSet.contains(epNum)
                holder.updateVisualState(isWatched, isFiller)
            }
        }
    }
    inner class DetailViewHolder(val binding: ItemEpisodeCardBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Raw screen coordinates of the last finger-down, used to place the long-press menu near
         * the touch.
         */
        private var lastTouchX = 0f
        private var lastTouchY = 0f

        fun bind(data: Episode, position: Int) {
            val context = binding.root.context
            val epId = data.episode?.toString() ?: ""
            val isWatched = watchedSet.contains(epId)
            val epNumRaw = epId.replace("[^0-9]".toRegex(), "")
            val epNum = epNumRaw.toIntOrNull() ?: -1
            val isFiller = fillerSet.contains(epNum)

            // The label shows only the extracted digits, so "Episode 7" is displayed through
            // episode_label with "7".
            binding.tvEpisodeNumber.text = context.getString(R.string.episode_label, epNumRaw)

            // Falls back to the series cover when the episode image is null or empty; a failed
            // load shows bg_search_bar.
            val url = if (!data.image.isNullOrEmpty()) data.image else seriesCoverUrl
            binding.imgThumbnail.load(url) {
                error(R.drawable.bg_search_bar)
            }

            updateVisualState(isWatched, isFiller)
            // Listeners are set again on every full bind, so they hold this bind's data and
            // position.
            setupListeners(data, position)
        }

        fun setupListeners(data: Episode, position: Int) {

            // Filler-edit mode is checked before watched-edit mode; with neither on, a tap opens
            // the episode.
            binding.root.setOnClickListener {
                if (isEditFillerMode) {
                    onFillerToggle(data, position)
                } else if (isEditWatchedMode) {
                    val epId = data.episode?.toString() ?: ""
                    // Reports the opposite of the current state; watchedSet itself is changed only
                    // when the owner calls back into the adapter.
                    val isNowWatched = !watchedSet.contains(epId)
                    onWatchedClick(data, isNowWatched, position)
                } else {
                    onClick(data)
                }
            }
            // Returns false so the touch still reaches the click and long-click handlers.
            binding.root.setOnTouchListener { _, event ->
                if (!isEditFillerMode && !isEditWatchedMode && showWatchedAction && event.action == MotionEvent.ACTION_DOWN) {
                    lastTouchX = event.rawX
                    lastTouchY = event.rawY
                }
                false
            }



            binding.root.setOnLongClickListener {
                // Returning false leaves the long press unconsumed, so no menu appears in edit
                // modes or when showWatchedAction is off.
                if (isEditFillerMode || isEditWatchedMode) return@setOnLongClickListener false
                if (!showWatchedAction) return@setOnLongClickListener false

                showContextMenu(binding.root.context, data, lastTouchX, lastTouchY, position)
                true
            }
        }

        fun updateVisualState(isWatched: Boolean, isFiller: Boolean) {
            // Watched outranks filler: a watched filler episode is drawn gray, not orange.
            val color = if (isWatched) grayColor else if (isFiller) fillerColor else neonColor

            binding.vNeonStrip.setBackgroundColor(color)
            binding.tvEpisodeNumber.setTextColor(color)

            binding.ivWatchedCheck.visibility = if (isWatched) View.VISIBLE else View.GONE

            // In filler-edit and watched-edit modes the line shows the action a tap will perform;
            // otherwise it shows the filler label or watch_now.
            val infoText = when {
                isEditFillerMode -> {
                    if (isFiller) binding.root.context.getString(R.string.filler_label)
                    else binding.root.context.getString(R.string.mark_as_filler)
                }
                isEditWatchedMode -> {
                    if (isWatched) binding.root.context.getString(R.string.mark_as_unwatched)
                    else binding.root.context.getString(R.string.mark_as_watched)
                }
                else -> {
                    if (isFiller) binding.root.context.getString(R.string.filler_label)
                    else binding.root.context.getString(R.string.watch_now)
                }
            }
            binding.tvDuration.text = infoText

            // E.g. an unwatched filler, or any unwatched row in filler-edit mode, gets
            // fillerColor; a watched filler is neon in watched-edit mode and white otherwise.
            binding.tvDuration.setTextColor(
                if (isFiller || isEditFillerMode) {
                    if(!isWatched) fillerColor else if (isEditWatchedMode) neonColor else Color.WHITE
                } else {
                    if(isEditWatchedMode) neonColor else Color.WHITE
                }
            )
        }

        /**
         * Builds a dialog with watched and download options, placed near the long-press point.
         */
        private fun showContextMenu(context: Context, data: Episode, x: Float, y: Float, position: Int) {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_episode_menu, null)

            val dialog = AlertDialog.Builder(context)
                .setView(dialogView)
                .create()

            // A transparent window background lets the dialog layout's own shape show.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation

            val epId = data.episode?.toString() ?: ""
            val epNum = epId.replace("[^0-9]".toRegex(), "")

            val tvTitle = dialogView.findViewById<TextView>(R.id.tvMenuTitle)
            tvTitle.text = context.getString(R.string.episode_label, epNum)

            val tvOptionWatched = dialogView.findViewById<TextView>(R.id.tvOptionWatched)
            val tvOptionDownload = dialogView.findViewById<TextView>(R.id.tvOptionDownload)

            // Held in a var so the watched option flips this captured value before reporting it.
            var isWatched = watchedSet.contains(epId)

            tvOptionWatched.text = if (isWatched) context.getString(R.string.mark_as_unwatched)
            else context.getString(R.string.mark_as_watched)
            tvOptionWatched.setTextColor(if (isWatched) Color.parseColor("#00E5FF") else Color.WHITE)

            tvOptionDownload.text = context.getString(R.string.option_download)

            dialogView.findViewById<android.widget.LinearLayout>(R.id.menuOptionWatched).setOnClickListener {
                // With an empty id no callback fires, but the dialog still closes.
                if (epId.isNotEmpty()) {
                    isWatched = !isWatched
                    onWatchedClick(data, isWatched, position)
                    onEditWatchedToggle(true)
                }
                dialog.dismiss()
            }

            // The download row is looked up null-safely, and the dialog closes before
            // onDownloadClick runs.
            dialogView.findViewById<android.widget.LinearLayout>(R.id.menuOptionDownload)?.setOnClickListener {
                dialog.dismiss()
                onDownloadClick(data)
            }

            // Window attributes are changed after show() so the size and position apply to the
            // displayed window.
            dialog.show()

            // Posicionamiento
            dialog.window?.let { window ->
                val params = window.attributes
                // E.g. on a 1080 px screen the popup is 810 px wide and maxScreenX is 1080 - 810 -
                // 50 = 220; a touch at x 600 gives 600 - 405 = 195, which stays, while a touch at
                // x 100 gives -305, clamped to 50.
                params.width = (context.resources.displayMetrics.widthPixels * 0.75).toInt()
                params.gravity = Gravity.TOP or Gravity.START
                val screenWidth = context.resources.displayMetrics.widthPixels
                val popupWidth = params.width
                val targetX = (x - (popupWidth / 2)).toInt()

                val minMargin = 50
                val maxScreenX = screenWidth - popupWidth - minMargin

                params.x = targetX.coerceIn(minMargin, maxScreenX)
                // Placed 200 px above the touch point with no vertical clamping.
                params.y = (y - 200).toInt()

                window.attributes = params
            }
        }
    }

    // Home-screen card showing the series title, episode number, time text and a rounded poster; a
    // tap always calls onClick.
    inner class HomeViewHolder(val binding: ItemEpisodeHomeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: Episode) {
            // Nombre de serie
            binding.tvTitle.text = data.title ?: "Anime"

            // Formatear nombre de episodio (remover prefijos)
            var epName = data.episode?.toString() ?: "?"
            // Removes "Episodio" or "Episode" in any case, so "Episode 5" becomes "EP 5" and a
            // null episode becomes "EP ?".
            epName = epName.replace("Episodio", "", true)
                .replace("Episode", "", true)
                .trim()
            binding.tvEpisodeNumber.text = "EP $epName"
            binding.tvMeta.text = data.time ?: ""
            // Cargar imagen con bordes redondeados
            val radius = 12f // Radio de las esquinas en pixeles
            // Only a placeholder is set, with no separate error drawable.
            binding.imgPoster.load(data.image) {
                transformations(RoundedCornersTransformation(radius))
                placeholder(R.drawable.placeholder_vertical)
            }

            binding.root.setOnClickListener { onClick(data) }
        }
    }
    
    // Same as HomeViewHolder but with no time line and a 14 px corner radius.
    inner class EnglishHomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once when the holder is created and reused on every bind.
         */
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val imgPoster: android.widget.ImageView = itemView.findViewById(R.id.imgPoster)
        private val tvEpisode: TextView = itemView.findViewById(R.id.tvEpisodeNumber)

        fun bind(data: Episode) {
            tvTitle.text = data.title ?: "Anime"
            var epName = data.episode?.toString() ?: "?"
            epName = epName.replace("Episodio", "", true)
                        .replace("Episode", "", true)
                        .trim()
            
            tvEpisode.text = "EP $epName"

            val radius = 14f

            imgPoster.load(data.image) {
                transformations(RoundedCornersTransformation(radius))
                placeholder(R.drawable.placeholder_vertical)
            }

            itemView.setOnClickListener { onClick(data) }
        }
    }
}
