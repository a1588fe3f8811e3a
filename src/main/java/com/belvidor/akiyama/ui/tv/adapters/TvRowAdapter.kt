/*
 * Shows MainScreenContent items as poster cards in a TV row, all on the main thread with no
 * background lookups. Binding sets the title and derives a badge from secondaryText, then
 * subtitle, normalising TV-style or empty values to "ANIME". It then loads the poster with Glide.
 * Each bind also installs a focus listener that scales the card and swaps its border, text colours
 * and elevation, plus a click listener that passes the item to onClick.
 */
package com.belvidor.akiyama.ui.tv.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent

class TvRowAdapter(
    private val items: List<MainScreenContent>,
    private val onClick: (MainScreenContent) -> Unit
) : RecyclerView.Adapter<TvRowAdapter.RowViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tv_standard_card, parent, false)
        return RowViewHolder(view)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Looks its views up once per inflated layout and reuses them for every item bound later.
     */
    inner class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imgPoster: ImageView = itemView.findViewById(R.id.imgPoster)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvTypeBadge: TextView = itemView.findViewById(R.id.tvTypeBadge)
        private val viewBorder: View = itemView.findViewById(R.id.viewBorder)
        private val cardContainer: CardView = itemView.findViewById(R.id.cardContainer)

        fun bind(item: MainScreenContent) {
            tvTitle.text = item.title

            // The elvis operator skips only null values, so an empty secondaryText is kept rather
            // than falling back to subtitle; the empty check below then turns it into "ANIME".
            var displayType = item.secondaryText ?: item.subtitle ?: ""

            // Limpieza de texto redundante
            if (displayType.equals("TV", ignoreCase = true) || displayType.equals("TV Anime", ignoreCase = true)) {
                displayType = "ANIME"
            }

            // Fallback de seguridad: Si sigue vacío, mostramos genérico
            if (displayType.isEmpty()) {
                displayType = "ANIME"
            }

            tvTypeBadge.text = displayType

            // Carga de imagen
            Glide.with(itemView.context)
                .load(item.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imgPoster)

            // Animación de foco (borde + escala)
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Scales the whole item view, not just the card, so the border and the title
                    // grow with it.
                    itemView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150)
                    viewBorder.setBackgroundResource(R.drawable.border_sharp_focus)
                    tvTitle.setTextColor(Color.WHITE)
                    tvTypeBadge.setTextColor(Color.parseColor("#00E5FF"))
                    cardContainer.cardElevation = 8f
                } else {
                    itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150)
                    viewBorder.setBackgroundResource(R.drawable.border_sharp_normal)
                    tvTitle.setTextColor(Color.parseColor("#DDDDDD"))
                    tvTypeBadge.setTextColor(Color.parseColor("#CCCCCC"))
                    cardContainer.cardElevation = 2f
                }
            }

            itemView.setOnClickListener { onClick(item) }
        }
    }
}
