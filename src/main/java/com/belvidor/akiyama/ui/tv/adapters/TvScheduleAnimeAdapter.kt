/*
 * Shows a list of ScheduleAnime entries as TV rows, with the layout for each row picked from
 * Prefs.isEnglish() each time RecyclerView asks for a view type. The English holder finds its
 * views by id and splits the time and type strings into separate badges. The Spanish holder uses
 * view binding, strips status words from the time and loads a cover with Glide. Both holders send
 * clicks to the shared onClick callback and restyle the row when the remote moves focus onto it.
 * updateData swaps the whole list and redraws every row, because no diff is computed.
 */
package com.belvidor.akiyama.ui.tv.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.ScheduleAnime
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.databinding.TvItemScheduleAnimeBinding
import java.util.Locale

class TvScheduleAnimeAdapter(
    private var animes: List<ScheduleAnime>,
    private val onClick: (ScheduleAnime) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder; the two values
     * must differ or every row would get the Spanish layout.
     */
    private var TYPE_SPANISH = 0
    private val TYPE_ENGLISH = 1

    fun updateData(newAnimes: List<ScheduleAnime>) {
        this.animes = newAnimes
        // The list is replaced wholesale, so only a full refresh keeps the item count and the
        // bound rows in step with the new data.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, so the list is all English or all Spanish rows; the
        // preference is read on each call rather than cached.
        return if (Prefs.isEnglish()) TYPE_ENGLISH else TYPE_SPANISH
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ENGLISH) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_schedule_english, parent, false)
            EnglishAnimeViewHolder(view)
        } else {
            val binding = TvItemScheduleAnimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SpanishAnimeViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // position is always below getItemCount, that is, animes.size.
        val anime = animes[position]
        // Both holders extend the base ViewHolder, so the concrete class picks which bind runs.
        if (holder is SpanishAnimeViewHolder) {
            holder.bind(anime)
        } else if (holder is EnglishAnimeViewHolder) {
            holder.bind(anime)
        }
    }

    override fun getItemCount() = animes.size

    // --- HOLDER INGLES ---
    inner class EnglishAnimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Mapeamos los IDs de item_tv_schedule_english.xml
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvAmPm: TextView = itemView.findViewById(R.id.tvAmPm)
        val tvEpBadge: TextView = itemView.findViewById(R.id.tvEpBadge)
        val tvTypeBadge: TextView = itemView.findViewById(R.id.tvTypeBadge)

        fun bind(item: ScheduleAnime) {
            tvTitle.text = item.title

            // --- GESTIÓN DE HORA (Separar Hora y AM/PM) ---
            val parts = item.time.split(" ") // Ej: "1:00 AM"

            // "1:00 AM" gives "1:00" and "AM"; a third word, as in "1:00 AM JST", is dropped,
            // while "13:00" has no space and takes the else branch.
            if (parts.size >= 2) {
                tvTime.text = parts[0] // "1:00"
                tvAmPm.text = parts[1] // "AM"
                tvAmPm.visibility = View.VISIBLE
            } else {
                // Si no hay espacio, mostramos todo en la hora grande
                tvTime.text = item.time
                // Visibility is set in both branches because holders are reused, and a row that
                // last showed AM/PM would otherwise keep its stale slot.
                tvAmPm.visibility = View.GONE
            }

            // --- GESTIÓN DE PÍLDORAS (EP | SUB) ---
            // Separamos el 'type' por '|'
            val tags = item.type.split("|")
            // For "EP 5|SUB" this gives "EP 5" and "SUB"; for "SUB" alone the episode falls back
            // to "EP ??"; an empty type splits to one empty tag, so typePart is "" rather than
            // "TV".
            val epPart = tags.firstOrNull { it.contains("EP", ignoreCase = true) } ?: "EP ??"
            val typePart = tags.firstOrNull { !it.contains("EP", ignoreCase = true) } ?: "TV"

            // Every case-insensitive "EP" is replaced, so "ep 5" becomes "Episode 5".
            tvEpBadge.text = epPart.replace("EP", "Episode", ignoreCase = true)
            tvTypeBadge.text = typePart

            // --- CLICK Y FOCO ---
            itemView.setOnClickListener { onClick(item) }

            // The click and focus listeners are set on every bind, replacing the previous ones, so
            // a recycled row reports its current item.
            itemView.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    // Efecto "Pop" y cambio de borde neón
                    view.setBackgroundResource(R.drawable.bg_tv_eng_card_focused)
                    // The row grows a little more vertically than horizontally, and the raised
                    // elevation draws it above its neighbours.
                    view.animate().scaleX(1.02f).scaleY(1.05f).setDuration(150).start()
                    view.elevation = 10f
                    tvTitle.isSelected = true // Para Marquee si es largo
                } else {
                    // Vuelta a la normalidad
                    view.setBackgroundResource(R.drawable.bg_tv_eng_card_normal)
                    // The unfocused branch restores the scale, elevation and background so the row
                    // matches its unfocused neighbours.
                    view.animate().scaleX(1f).scaleY(1f).setDuration(150).start()
                    view.elevation = 0f
                    tvTitle.isSelected = false
                }
            }
        }
    }

    // --- HOLDER ESPAÑOL ---
    inner class SpanishAnimeViewHolder(private val binding: TvItemScheduleAnimeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ScheduleAnime) {
            binding.tvTitle.text = item.title
            binding.tvType.text = item.type

            // Quitamos "Retrasado"/"Emitido" para que se vea limpio en el espacio pequeño
            val timeClean = item.time.replace(Regex("(retrasado|emitido)\\s*-?\\s*", RegexOption.IGNORE_CASE), "").trim()

            val parts = timeClean.split(" ")
            // "11:00 pm" puts "11:00" in the large field and "PM" in the small box after
            // uppercasing.
            if (parts.size >= 2) {
                // Ponemos solo la hora numérica grande (Ej: "11:00")
                binding.tvTimeBig.text = parts[0]

                // Ponemos AM/PM en su recuadro (Ej: "PM")
                binding.tvTimeAmPm.text = parts[1].uppercase(Locale.getDefault())
            } else {
                // Si solo hay hora (ej "11:00"), lo ponemos arriba y limpiamos el AM/PM
                binding.tvTimeBig.text = timeClean
                // Cleared explicitly because the binding may still hold AM/PM text from an earlier
                // item.
                binding.tvTimeAmPm.text = ""
            }

            Glide.with(binding.root.context)
                .load(item.imageUrl)
                .transform(CenterCrop(), RoundedCorners(8))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.imgCover)

            // Interacción Foco
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Focus paints both the arrow and the large time in the accent colour; losing
                    // focus puts back grey and white.
                    binding.iconArrow.setColorFilter(ContextCompat.getColor(binding.root.context, R.color.accent_neon))
                    binding.tvTimeBig.setTextColor(ContextCompat.getColor(binding.root.context, R.color.accent_neon))
                } else {
                    binding.iconArrow.setColorFilter(Color.parseColor("#444444"))
                    binding.tvTimeBig.setTextColor(Color.WHITE)
                }
            }

            binding.root.setOnClickListener { onClick(item) }
        }
    }
}
