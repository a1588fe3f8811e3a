/*
 * Shows a fixed list of MainScreenContent items as episode cards in a TV RecyclerView, and picks
 * one of two card layouts from Prefs.isEnglish(). Each holder fills a title, an episode badge and
 * a time badge, loads the thumbnail with Glide, and sets up focus styling, click and key
 * listeners. The key listener moves focus left or right by itself. When the target card has no
 * holder yet, it stores the index in pendingFocusPosition, and onBindViewHolder focuses that card
 * once it is bound, then clears the field.
 */
package com.belvidor.akiyama.ui.tv.adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.utils.Prefs

class TvEpisodeAdapter(
    private val items: List<MainScreenContent>,
    private val onClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<TvEpisodeAdapter.EpisodeViewHolder>() {

    private val TYPE_SPANISH = 0
    private val TYPE_ENGLISH = 1

    /**
     * Every position returns the same type, read from Prefs on each call, so the language choice
     * applies to the whole row at once.
     */
    override fun getItemViewType(position: Int) = if (Prefs.isEnglish()) TYPE_ENGLISH else TYPE_SPANISH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        // Both layouts must contain every id that EpisodeViewHolder looks up, because those fields
        // are non-null and a missing view would throw when the holder is created.
        val layout = if (viewType == TYPE_ENGLISH) R.layout.item_tv_card_english else R.layout.item_tv_episode_card
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return EpisodeViewHolder(view)
    }

    /**
     * A value of -1 means no focus request is waiting. The key listener sets this field when the
     * card it wants to focus has no holder yet.
     */
    private var pendingFocusPosition = -1

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        holder.bind(items[position])
        if (position == pendingFocusPosition) {
            // The focus request is posted so it runs after binding returns. The field is cleared
            // only if no newer target has replaced it in the meantime.
            holder.itemView.post {
                if (!holder.itemView.hasFocus()) {
                    holder.itemView.requestFocus()
                }
                if (pendingFocusPosition == position) pendingFocusPosition = -1
            }
        }
    }

    override fun getItemCount(): Int = items.size

    inner class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imgThumb: ImageView = itemView.findViewById(R.id.imgThumb)
        private val tvTimeBadge: TextView = itemView.findViewById(R.id.tvTimeBadge)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvEpBadge: TextView = itemView.findViewById(R.id.tvEpBadge)
        private val viewBorder: View = itemView.findViewById(R.id.viewBorder)

        fun bind(item: MainScreenContent) {
            itemView.tag = item.image
            tvTitle.text = item.title

            // Lógica para extraer el número de episodio (ej: "Ep. 05" -> "EP 05")
            val episodeText = item.episode ?: ""
            // All non-digits are removed, so "Ep. 05" gives "05" and shows "EP 05" or "Episode
            // 05". Text like "Ep 1 part 2" would give "12". Null or digit-free text shows "EP ?".
            val number = episodeText.replace(Regex("[^0-9]"), "")
            val prefix = if (Prefs.isEnglish()) "Episode" else "EP"
            tvEpBadge.text = if (number.isNotEmpty()) "$prefix $number" else "$prefix ?"

            // Lógica para la fecha relativa
            val relative = item.secondaryText ?: item.time ?: if (Prefs.isEnglish()) "NEW" else "NUEVO"
            // The fallback order is secondaryText, then time, then NEW or NUEVO. For example, a
            // null secondaryText with time "2h ago" shows "2H AGO".
            tvTimeBadge.text = relative.uppercase()

            Glide.with(itemView.context)
                .load(item.image)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(CenterCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgThumb)

            // Reset visual state
            if (!Prefs.isEnglish()) {
                // Holders are reused, so the Spanish badge is reset to white with black text on
                // every bind, which undoes a cyan tint left over from an earlier focus. The border
                // is hidden for the same reason.
                tvEpBadge.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                tvEpBadge.setTextColor(Color.BLACK)
            }
            viewBorder.alpha = 0f

            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    itemView.animate().scaleX(1.10f).scaleY(1.10f).setDuration(100)
                    // The card is looked up by cardView first, then by cardContainer. If neither
                    // id exists in the inflated layout, the elevation change is skipped.
                    val cardView = itemView.findViewById<androidx.cardview.widget.CardView>(R.id.cardView) 
                        ?: itemView.findViewById<androidx.cardview.widget.CardView>(R.id.cardContainer)
                    cardView?.cardElevation = 10f
                    viewBorder.animate().alpha(1f).setDuration(100)

                    if (!Prefs.isEnglish()) {
                        // Cambiamos el color del badge a Cian en foco
                        tvEpBadge.backgroundTintList = ColorStateList.valueOf(android.graphics.Color.parseColor("#00E5FF"))
                    }
                } else {
                    itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100)
                    val cardView = itemView.findViewById<androidx.cardview.widget.CardView>(R.id.cardView) 
                        ?: itemView.findViewById<androidx.cardview.widget.CardView>(R.id.cardContainer)
                    cardView?.cardElevation = 6f
                    viewBorder.animate().alpha(0f).setDuration(100)

                    if (!Prefs.isEnglish()) {
                        // Volvemos al color blanco en blur
                        tvEpBadge.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                    }
                }
            }

            itemView.setOnClickListener { onClick(item) }

            // Only key-down events are handled. Events more than 70 ms old are consumed and return
            // true, so neither this code nor the default focus search acts on them. For example,
            // an event at 1000 ms that is read at 1080 ms is dropped.
            itemView.setOnKeyListener { _, keyCode, event ->
                if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                // Ignora eventos de tecla con más de 70 ms de retraso
                if (android.os.SystemClock.uptimeMillis() - event.eventTime > 70) return@setOnKeyListener true

                val currentPosition = bindingAdapterPosition
                if (currentPosition == RecyclerView.NO_POSITION) return@setOnKeyListener false

                // This only works when the card is a direct child of the RecyclerView. Otherwise
                // the key falls through to the default handling.
                val recyclerView = itemView.parent as? androidx.recyclerview.widget.RecyclerView ?: return@setOnKeyListener false

                val nextPosition = when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // At either end of the list the key is consumed, so focus stays on the
                        // edge card. Keys other than left and right return false and get default
                        // handling.
                        if (currentPosition == items.size - 1) return@setOnKeyListener true
                        currentPosition + 1
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (currentPosition == 0) return@setOnKeyListener true
                        currentPosition - 1
                    }
                    else -> return@setOnKeyListener false
                }

                if (nextPosition != RecyclerView.NO_POSITION) {
                    // The pending index is set before scrolling so that, if the target gets bound
                    // during the scroll, onBindViewHolder focuses it. If a holder already exists,
                    // it is focused directly and the pending index is cleared.
                    pendingFocusPosition = nextPosition
                    recyclerView.scrollToPosition(nextPosition)
                    val nextHolder = recyclerView.findViewHolderForAdapterPosition(nextPosition)
                    if (nextHolder != null) {
                        nextHolder.itemView.requestFocus()
                        pendingFocusPosition = -1
                    }
                    true
                } else false
            }
        }
    }
}
