/*
 * Shows one tab per DailySchedule and highlights the tab at selectedPosition. The layout, English
 * or Spanish, comes from the Prefs language setting, and each holder formats the day name and
 * applies its selected or unselected colors. Tapping a tab sends its position to onDaySelected.
 * The highlight moves only when selectItem is called, which rebinds the old and the new tab.
 */
package com.belvidor.akiyama.ui.common.adapters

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
import com.belvidor.akiyama.databinding.ItemScheduleTabBinding

class ScheduleTabsAdapter(
    private val days: List<DailySchedule>,
    private val onDaySelected: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the highlighted tab; it starts at the first day and changes only through
     * selectItem.
     */
    private var selectedPosition = 0

    // ENGLISH vs SPANISH: chosen by the Prefs language setting
    private val TYPE_ENGLISH = 1
    private var TYPE_SPANISH = 0

    /**
     * Ignores the position: every tab uses the layout that matches Prefs.isEnglish() at the time
     * RecyclerView asks.
     */
    override fun getItemViewType(position: Int): Int {
        return if (Prefs.isEnglish()) TYPE_ENGLISH else TYPE_SPANISH
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ENGLISH) {
            // --- ENGLISH DESIGN ---
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_schedule_tab_english, parent, false)
            EnglishTabViewHolder(view)
        } else {
            // --- SPANISH DESIGN ---
            val binding = ItemScheduleTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SpanishTabViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val isSelected = position == selectedPosition
        val item = days[position]

        if (holder is EnglishTabViewHolder) {
            holder.bind(item, isSelected)
        } else if (holder is SpanishTabViewHolder) {
            holder.bind(item, isSelected)
        }
    }

    override fun getItemCount(): Int = days.size

    /**
     * Both positions are notified so the old tab loses its highlight and the new one gains it;
     * selecting the current tab only refreshes that tab.
     */
    fun selectItem(position: Int) {
        val previousSelected = selectedPosition
        selectedPosition = position
        notifyItemChanged(previousSelected)
        notifyItemChanged(selectedPosition)
    }

    // --- COLORS ENGLISH ---
    inner class EnglishTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardTab: CardView = itemView.findViewById(R.id.cardTab)
        val tvDayName: TextView = itemView.findViewById(R.id.tvDayName)
        val tvDayNumber: TextView = itemView.findViewById(R.id.tvDayNumber)

        fun bind(day: DailySchedule, isSelected: Boolean) {
            // Day splitting for English
            val parts = day.dayName.split(" ")
            // A name such as Mon 12 splits into Mon and 12, and any words after the second are
            // dropped; a single-word name hides the number view.
            if (parts.size >= 2) {
                tvDayName.text = parts[0]
                tvDayNumber.text = parts[1]
                tvDayNumber.visibility = View.VISIBLE
            } else {
                tvDayName.text = day.dayName
                tvDayNumber.visibility = View.GONE
            }

            // Each branch sets both text colors because a recycled view keeps the colors from its
            // last bind.
            if (isSelected) {
                cardTab.setCardBackgroundColor(Color.parseColor("#00E5FF")) // Turquoise
                tvDayName.setTextColor(Color.parseColor("#000000"))
                tvDayNumber.setTextColor(Color.parseColor("#000000"))
            } else {
                cardTab.setCardBackgroundColor(Color.parseColor("#1a1d24")) // Dark
                tvDayName.setTextColor(Color.parseColor("#8899a6")) // Grey
                tvDayNumber.setTextColor(Color.parseColor("#FFFFFF")) // White
            }

            // The position is read when the tab is tapped, not when it is bound; the tap alone
            // does not move the highlight, which changes only when selectItem runs.
            itemView.setOnClickListener { onDaySelected(adapterPosition) }
        }
    }

    // --- COLORS SPANISH ---
    inner class SpanishTabViewHolder(private val binding: ItemScheduleTabBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(day: DailySchedule, isSelected: Boolean) {
            // Truncate name (Monday -> Mon)
            val shortDay = if (day.dayName.length > 3) day.dayName.substring(0, 3) else day.dayName
            // Names of three characters or fewer are shown whole; longer names keep only their
            // first three.
            binding.tvDayName.text = shortDay

            if (isSelected) {
                // Turquoise
                binding.cardTab.setCardBackgroundColor(Color.parseColor("#00E5FF"))
                binding.tvDayName.setTextColor(Color.BLACK)
            } else {
                // Dark
                binding.cardTab.setCardBackgroundColor(Color.parseColor("#1a1d24"))
                binding.tvDayName.setTextColor(Color.WHITE)
            }

            // Same tap rule as the English tab: only the position is reported.
            binding.root.setOnClickListener { onDaySelected(adapterPosition) }
        }
    }
}
