/*
 * Shows one tab per DailySchedule day and keeps the highlighted tab's index in selectedPosition,
 * which starts at 0. A click only passes the tab's adapter position to onDaySelected. The
 * highlight moves when the caller calls selectItem, which refreshes the old and new positions so
 * onBindViewHolder redraws them with the new isSelected flag. As in the anime adapter,
 * Prefs.isEnglish() picks one layout for all tabs. The English holder splits the day name into a
 * name and a number and colours a CardView, while the Spanish holder shortens the name and relies
 * on the root view's selected state.
 */
package com.belvidor.akiyama.ui.tv.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.DailySchedule
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.databinding.TvItemScheduleTabBinding

class TvScheduleTabsAdapter(
    private val days: List<DailySchedule>,
    private val onDaySelected: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Compared with each position in onBindViewHolder; the default of 0 highlights the first tab
     * before any selection.
     */
    private var selectedPosition = 0
    private var TYPE_SPANISH = 0
    private val TYPE_ENGLISH = 1

    override fun getItemViewType(position: Int): Int {
        return if (Prefs.isEnglish()) TYPE_ENGLISH else TYPE_SPANISH
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ENGLISH) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_schedule_tab_english, parent, false)
            EnglishTabViewHolder(view)
        } else {
            val binding = TvItemScheduleTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SpanishTabViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the single position equal to selectedPosition is drawn as selected.
        val isSelected = (position == selectedPosition)
        if (holder is SpanishTabViewHolder) {
            holder.bind(days[position], isSelected)
        } else if (holder is EnglishTabViewHolder) {
            holder.bind(days[position], isSelected)
        }
    }

    override fun getItemCount() = days.size

    // --- HOLDER INGLES ---
    inner class EnglishTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDayName: TextView = itemView.findViewById(R.id.tvDayName)
        private val tvDayNumber: TextView = itemView.findViewById(R.id.tvDayNumber)
        private val cardTab: CardView = itemView.findViewById(R.id.cardTab)

        fun bind(day: DailySchedule, isSelected: Boolean) {
            // Intentamos separar el día y el número (ej: "tuesday 25")
            val parts = day.dayName.split(" ")

            // "tuesday 25" shows "TUESDAY" and "25"; "tuesday" alone shows "TUESDAY" and clears
            // the number, which a reused tab needs.
            if (parts.size >= 2) {
                tvDayName.text = parts[0].uppercase() // "TUESDAY"
                tvDayNumber.text = parts[1]           // "25"
            } else {
                tvDayName.text = day.dayName.uppercase()
                tvDayNumber.text = ""
            }

            // Lógica de Selección (Cyan sólido vs Oscuro)
            if (isSelected) {
                // Both branches set all three colours, so a recycled tab never keeps the previous
                // tab's selection colours.
                cardTab.setCardBackgroundColor(Color.parseColor("#00E5FF")) // Fondo Cyan
                tvDayName.setTextColor(Color.BLACK)
                tvDayNumber.setTextColor(Color.BLACK)
            } else {
                cardTab.setCardBackgroundColor(Color.parseColor("#1a1d24")) // Fondo Oscuro
                tvDayName.setTextColor(Color.parseColor("#8899a6")) // Gris
                tvDayNumber.setTextColor(Color.WHITE)
            }

            // --- CLICK Y FOCO (MANDO TV) ---
            itemView.setOnClickListener {
                // Al hacer clic, avisamos que cambie los datos
                onDaySelected(bindingAdapterPosition)
            }

            // Focus enlarges the tab by a quarter and raises its z so the scaled tab draws over
            // the tabs beside it.
            itemView.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // Efecto "Pop" al enfocar
                    v.animate().scaleX(1.25f).scaleY(1.25f).setDuration(200).start()
                    // Ponemos la elevación alta para que se vea flotando (sombra)
                    v.z = 10f
                } else {
                    // Volver al tamaño normal
                    v.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
                    v.z = 0f
                }
            }
        }
    }

    // --- HOLDER ESPAÑOL ---
    inner class SpanishTabViewHolder(private val binding: TvItemScheduleTabBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(day: DailySchedule, isSelected: Boolean) {
            // Mostramos solo las primeras 3 letras para que entre en el botón
            binding.tvDayName.text = if (day.dayName.length > 3) day.dayName.substring(0, 3) else day.dayName

            // Usamos el estado 'selected' del sistema
            binding.root.isSelected = isSelected

            // Mantenemos el color del texto para que se lea bien
            if (isSelected) {
                binding.tvDayName.setTextColor(Color.WHITE) // Blanco brillante
                // Bold is switched on and off through the paint in both branches, so a reused view
                // does not stay bold.
                binding.tvDayName.paint.isFakeBoldText = true
            } else {
                binding.tvDayName.setTextColor(Color.parseColor("#888888")) // Gris
                binding.tvDayName.paint.isFakeBoldText = false
            }

            binding.root.setOnClickListener {
                // bindingAdapterPosition is read when the click happens, not at bind time, so the
                // callback gets the tab's current position.
                onDaySelected(bindingAdapterPosition)
            }
        }
    }

    // Helper para marcar cuál botón está seleccionado visualmente
    fun selectItem(position: Int) {
        // The old index is saved before it is overwritten so both rows can be redrawn; moving from
        // 0 to 3 rebinds row 0 without the highlight and row 3 with it.
        val oldPos = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPos)
        notifyItemChanged(selectedPosition)
    }
}
