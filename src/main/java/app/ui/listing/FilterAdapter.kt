/*
 * Lists filter options vertically, each with a label and a count, and highlights the option at
 * `selectedPosition` with a color chosen by its `id`. Clicks go to ActionClickListener, which
 * receives the holder, this adapter and the option. FilterFocusListener reads `selectedPosition`
 * to decide which background tint to restore when focus changes, so both classes rely on the same
 * tint values.
 */
package app.ui.listing

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.ActionClickListener

class FilterAdapter(
    var options: List<FilterOption>,
    val onOptionSelected: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the highlighted option. It starts at 0, so the first option is highlighted until
     * something changes this value. Nothing in this class changes it.
     */
    var selectedPosition = 0

    data class FilterOption(val label: String, val id: String, val count: Int)

    inner class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val indicator: View = view.findViewById(R.id.item_indicator)
        val labelView: TextView = view.findViewById(R.id.item_tv_label)
        val countView: TextView = view.findViewById(R.id.item_tv_count)

        init {
            // Sets the scale pivot to the left edge, so the focus zoom grows the row to the right
            // instead of outward from its center.
            view.pivotX = 0f
        }
    }

    override fun getItemCount(): Int = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.filter_vertical_item_stat, parent, false)
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always succeeds, because `onCreateViewHolder` only creates FilterViewHolder.
        val filterHolder = holder as FilterViewHolder
        val option = options[position]
        val isSelected = (position == selectedPosition)

        filterHolder.labelView.text = option.label
        filterHolder.countView.text = option.count.toString()

        // These ids and colors are the same as the status chips in DownloadsAdapter. Any other id,
        // for example a general option, uses white.
        val selectedColor = when (option.id) {
            "WATCHING" -> "#00E5FF"
            "COMPLETED" -> "#4CAF50"
            "PAUSED" -> "#FFC107"
            "DROPPED" -> "#F44336"
            "PENDING" -> "#FF9800"
            else -> "#FFFFFF"
        }

        val itemView = filterHolder.itemView
        if (isSelected) {
            // ESTADO SELECCIONADO
            filterHolder.indicator.visibility = View.VISIBLE
            filterHolder.indicator.setBackgroundColor(selectedColor.toColorInt())
            filterHolder.labelView.setTextColor(Color.WHITE)
            filterHolder.labelView.setTypeface(null, Typeface.BOLD)

            filterHolder.countView.background.setTint(selectedColor.toColorInt())
            filterHolder.countView.setTextColor(Color.BLACK)

            // The selected row's tint is #2B2F3A, and FilterFocusListener puts this same tint back
            // when a selected row loses focus. The two values must stay equal.
            itemView.background.setTint("#2B2F3A".toColorInt())
        } else {
            // ESTADO NORMAL
            filterHolder.indicator.visibility = View.INVISIBLE
            filterHolder.labelView.setTextColor("#888888".toColorInt())
            filterHolder.labelView.setTypeface(null, Typeface.NORMAL)

            filterHolder.countView.background.setTint("#33FFFFFF".toColorInt())
            filterHolder.countView.setTextColor("#AAAAAA".toColorInt())

            itemView.background.setTint(Color.TRANSPARENT)
        }

        // Both listeners are bound again on every bind, so they always refer to the option
        // currently shown in this row.
        itemView.setOnClickListener(ActionClickListener(filterHolder, this, option, 1))
        itemView.setOnFocusChangeListener(FilterFocusListener(filterHolder, this))
    }
}
