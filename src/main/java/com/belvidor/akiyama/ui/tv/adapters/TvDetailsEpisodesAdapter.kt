/*
 * Binds a horizontal row of TV episode cards for D-pad remote use, where each card plays the
 * episode and a pill toggles its watched state. submitData diffs the new episodes and watched list
 * against the current ones and dispatches the changes. onBindViewHolder passes each ViewHolder its
 * episode and whether that episode's number is in the watched list. Left and right presses are
 * handled by the holder: it scrolls the RecyclerView to the neighbouring row and focuses the same
 * kind of view there. If that neighbour is not laid out yet, it records pendingFocusPosition and
 * pendingFocusViewId, shared by the adapter and all its holders, so the next bind of that row
 * finishes the focus move.
 */
package com.belvidor.akiyama.ui.tv.adapters

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Episode

/**
 * Clicks are forwarded outward: onPlayClick gets the tapped episode, and onWatchedClick gets the
 * episode plus its watched state as bound, leaving the caller to decide the new state.
 */
class TvDetailsEpisodesAdapter(
    private val onPlayClick: (Episode) -> Unit,
    private val onWatchedClick: (Episode, Boolean) -> Unit
) : RecyclerView.Adapter<TvDetailsEpisodesAdapter.ViewHolder>() {

    private var items: List<Episode> = emptyList()
    /**
     * Watched episodes are kept as the string form of Episode.episode, so an episode counts as
     * watched only if that exact string is present, e.g. episode 3 matches "3".
     */
    private var watchedList: List<String> = emptyList()

    // ESTADO DE FOCO (Para controlar navegación independiente)
    private var pendingFocusPosition = -1
    /**
     * A pendingFocusPosition of -1 means no focus move is waiting, and pendingFocusViewId is only
     * read while a position is pending.
     */
    private var pendingFocusViewId = -1

    init {
        // Stable ids let RecyclerView keep views tied to episodes across diff updates, and
        // getItemId supplies them.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the episode number alone, the same identity that areItemsTheSame
        // compares.
        return items[position].episode.hashCode().toLong()
    }

    fun submitData(newEpisodes: List<Episode>, newWatched: List<String>) {
        val oldEpisodes = this.items
        val oldWatched = this.watchedList
        // calculateDiff runs synchronously on the calling thread, comparing the old snapshots
        // captured just above against the incoming lists.
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldEpisodes.size
            override fun getNewListSize(): Int = newEpisodes.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldEpisodes[oldItemPosition].episode == newEpisodes[newItemPosition].episode
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldEpisodes[oldItemPosition]
                val newItem = newEpisodes[newItemPosition]
                val isWatchedOld = oldWatched.contains(oldItem.episode.toString())
                val isWatchedNew = newWatched.contains(newItem.episode.toString())
                // A row is redrawn if the Episode differs by equals or its watched flag flipped,
                // e.g. marking episode 5 watched leaves both Episode objects equal but gives false
                // versus true here, so that row rebinds.
                return oldItem == newItem && isWatchedOld == isWatchedNew
            }
        })
        // Both fields must be replaced before dispatchUpdatesTo, since the notifications it sends
        // can trigger binds that read items and watchedList.
        this.items = newEpisodes
        this.watchedList = newWatched
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_episode, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val episode = items[position]
        // Watched state is worked out on every bind rather than stored, so a rebind after
        // submitData always reflects the latest list.
        val isWatched = watchedList.contains(episode.episode.toString())
        holder.bind(episode, isWatched)

        // *** LÓGICA DE ENFOQUE INTELIGENTE ***
        // Si esta es la posición que estábamos esperando (porque hicimos scroll manual antes)
        if (position == pendingFocusPosition) {
            // The id is copied now because a later key press may overwrite pendingFocusViewId
            // before the posted block runs.
            val viewIdToFocus = pendingFocusViewId

            // Enfocamos en el siguiente ciclo del UI thread
            holder.itemView.post {
                // Posting defers the lookup until after this bind returns, once the row is
                // attached and laid out, so the focus request can land.
                val targetView = holder.itemView.findViewById<View>(viewIdToFocus)
                if (targetView != null && !targetView.hasFocus()) {
                    targetView.requestFocus()
                }
                // Limpiamos la memoria temporal
                if (pendingFocusPosition == position) {
                    // The field is cleared only if it still names this row, so a newer key press
                    // that set a different target in the meantime keeps its request.
                    pendingFocusPosition = -1
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardRoot: CardView = itemView.findViewById(R.id.card_root)
        private val ivThumb: ImageView = itemView.findViewById(R.id.iv_thumb)
        private val tvEpNumber: TextView = itemView.findViewById(R.id.tv_ep_number)
        private val btnPill: LinearLayout = itemView.findViewById(R.id.btn_watched_pill)
        private val tvPillText: TextView = itemView.findViewById(R.id.tv_pill_text)
        private val ivPillIcon: ImageView = itemView.findViewById(R.id.iv_pill_icon)

        fun bind(episode: Episode, isWatched: Boolean) {
            val ctx = itemView.context

            tvEpNumber.text = ctx.getString(R.string.episode_number_format, episode.episode.toString())

            Glide.with(ctx).load(episode.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(ivThumb)

            if (isWatched) {
                // A saturation of 0 makes the thumbnail greyscale, and together with half alpha
                // this marks watched episodes.
                val matrix = ColorMatrix().apply { setSaturation(0f) }
                ivThumb.colorFilter = ColorMatrixColorFilter(matrix)
                ivThumb.alpha = 0.5f

                val colorBlue = ContextCompat.getColor(ctx, R.color.neon_blue)

                // mutate gives this row its own drawable state, so setStroke and setColor here
                // don't change other pills loaded from the same resource.
                val bgWatched = ContextCompat.getDrawable(ctx, R.drawable.bg_pill_outlined)!!.mutate() as GradientDrawable
                bgWatched.setStroke(2, colorBlue)
                bgWatched.setColor(android.graphics.Color.parseColor("#1A00F3FF"))
                btnPill.background = bgWatched

                tvPillText.text = ctx.getString(R.string.tv_watched_caps)
                tvPillText.setTextColor(colorBlue)
                ivPillIcon.setColorFilter(colorBlue)
                ivPillIcon.setImageResource(R.drawable.ic_eye)

            } else {
                // Every property set in the watched branch is reset here because holders are
                // recycled and could still carry a previous episode's greyscale filter and alpha.
                ivThumb.colorFilter = null
                ivThumb.alpha = 0.9f

                val colorGrey = ContextCompat.getColor(ctx, R.color.text_grey)
                val colorStroke = ContextCompat.getColor(ctx, R.color.pill_stroke)

                val bgNotWatched = ContextCompat.getDrawable(ctx, R.drawable.bg_pill_outlined)!!.mutate() as GradientDrawable
                bgNotWatched.setStroke(2, colorStroke)
                bgNotWatched.setColor(ContextCompat.getColor(ctx, R.color.pill_bg))
                btnPill.background = bgNotWatched

                tvPillText.text = ctx.getString(R.string.tv_not_watched_caps)
                tvPillText.setTextColor(colorGrey)
                ivPillIcon.setColorFilter(colorGrey)
                ivPillIcon.setImageResource(R.drawable.ic_eye)
            }

            // --- CLICKS ---
            cardRoot.setOnClickListener {
                onPlayClick(episode)
            }

            btnPill.setOnClickListener {
                // The press animation shrinks the pill to 0.9 over 50 ms and then grows it to 1.1,
                // the same scale the focus listener uses while the pill is focused.
                btnPill.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).withEndAction {
                    btnPill.animate().scaleX(1.1f).scaleY(1.1f).setDuration(50)
                }
                // The isWatched captured at bind time is passed, which is the state before this
                // click.
                onWatchedClick(episode, isWatched)
            }

            // --- FOCUS ---
            cardRoot.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // A focused card grows by 5% and rises from elevation 4 to 10. Losing focus
                    // reverses both.
                    v.animate().scaleX(1.05f).scaleY(1.05f).setDuration(100)
                    (v as CardView).cardElevation = 10f
                    v.setCardBackgroundColor(android.graphics.Color.parseColor("#2a2a2a"))
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100)
                    (v as CardView).cardElevation = 4f
                    v.setCardBackgroundColor(ContextCompat.getColor(ctx, R.color.card_bg))
                }
            }

            btnPill.setOnFocusChangeListener { v, hasFocus ->
                val bg = v.background as GradientDrawable
                if (hasFocus) {
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100)
                    bg.setStroke(3, android.graphics.Color.WHITE)
                    // Watched pills keep their blue text and icon when focused. Only the
                    // not-watched pill switches to white.
                    if (!isWatched) {
                        tvPillText.setTextColor(android.graphics.Color.WHITE)
                        ivPillIcon.setColorFilter(android.graphics.Color.WHITE)
                    }
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100)
                    // On losing focus, the pill gets back the stroke width 2 and the colours that
                    // bind chose for the same isWatched state.
                    val borderColor = if (isWatched) ContextCompat.getColor(ctx, R.color.neon_blue)
                    else ContextCompat.getColor(ctx, R.color.pill_stroke)
                    bg.setStroke(2, borderColor)

                    val contentColor = if (isWatched) borderColor else ContextCompat.getColor(ctx, R.color.text_grey)
                    tvPillText.setTextColor(contentColor)
                    ivPillIcon.setColorFilter(contentColor)
                }
            }

            // --- NAVEGACIÓN HORIZONTAL (THROTTLE) ---
            cardRoot.setOnKeyListener { _, keyCode, event ->
                handleHorizontalFocus(keyCode, event, R.id.card_root)
            }
            // The card and the pill share one handler but pass their own id, so focus moves to the
            // same kind of view in the neighbouring row, e.g. pill to pill.
            btnPill.setOnKeyListener { _, keyCode, event ->
                handleHorizontalFocus(keyCode, event, R.id.btn_watched_pill)
            }
        }

        private fun handleHorizontalFocus(keyCode: Int, event: KeyEvent, myViewId: Int): Boolean {
            // Only key-down events move focus. Returning false for key-up leaves it to default
            // handling.
            if (event.action != KeyEvent.ACTION_DOWN) return false

            // 1. DETECCIÓN DE SOBRECARGA
            // Si el tiempo de procesamiento es mayor a 70ms, descartamos la tecla.
            val now = SystemClock.uptimeMillis()
            // Both times use the uptimeMillis clock, so this is how long the event waited in the
            // queue. For example, a repeated key press from 90 ms ago is dropped.
            val delay = now - event.eventTime

            // Si el sistema tarda más de 70ms en darnos la tecla, es porque estamos saturados.
            // PROHIBIDO auto-scroll aquí. Simplemente ignoramos el input.
            if (delay > 70) {
                // Returning true consumes the key, so the default focus search doesn't move focus
                // either.
                return true
            }

            // 2. Si pasó el filtro, procedemos con el Scroll Manual (Rápido)
            val currentPos = bindingAdapterPosition
            // NO_POSITION occurs while the row is being removed or rebound. The key then falls
            // through to default handling.
            if (currentPos == RecyclerView.NO_POSITION) return false
            val recyclerView = itemView.parent as? RecyclerView ?: return false

            var targetPos = -1

            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // At the ends the key is consumed so focus stays in the row, e.g. with 12
                    // episodes, RIGHT at position 11 does nothing.
                    if (currentPos == items.size - 1) return true // Último item
                    targetPos = currentPos + 1
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (currentPos == 0) return true // Primer item
                    targetPos = currentPos - 1
                }
            }

            // Keys other than left and right leave targetPos at -1 and return false, so up and
            // down keep their default navigation.
            if (targetPos != -1) {
                // Guardamos intención
                pendingFocusPosition = targetPos
                // The intent is stored before scrolling because the target row may be bound during
                // the scroll or the layout that follows it.
                pendingFocusViewId = myViewId

                // Scroll Brusco
                recyclerView.scrollToPosition(targetPos)

                // Intentamos foco rápido
                val nextHolder = recyclerView.findViewHolderForAdapterPosition(targetPos)
                // findViewHolderForAdapterPosition finds a holder only if the row is already laid
                // out, which right after scrollToPosition usually means the neighbour was already
                // on screen.
                val targetView = nextHolder?.itemView?.findViewById<View>(myViewId)

                if (targetView != null) {
                    targetView.requestFocus()
                    // Clearing the pending position here stops onBindViewHolder from refocusing
                    // this row when it is later rebound.
                    pendingFocusPosition = -1 // Éxito inmediato
                }
                // El 'else' queda pendiente para onBindViewHolder (si se procesa)
                return true
            }
            return false
        }
    }
}
