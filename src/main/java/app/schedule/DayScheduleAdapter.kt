/*
 * Binds a list of DailySchedule entries to day-button cards, splitting each dayName into a day
 * label and an air-time label and highlighting the entry at selectedPosition. Clicks go through
 * DispatchClickListener in mode 0, which passes the holder's current adapter position to
 * onDayClick. The adapter never changes selectedPosition itself, so the caller must update it and
 * rebind the affected rows to move the highlight.
 */
package app.schedule

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.DailySchedule
import com.google.android.material.card.MaterialCardView

/**
 * selectedPosition is only read during binding, so assigning it repaints nothing until the old and
 * new rows are rebound.
 */
class DayScheduleAdapter(
    val days: List<DailySchedule>,
    var selectedPosition: Int,
    val onDayClick: (Int) -> Unit
) : RecyclerView.Adapter<DayScheduleAdapter.DayViewHolder>() {

    override fun getItemCount(): Int = days.size

    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card: MaterialCardView = itemView.findViewById(R.id.cardDay)
        val dayName: TextView = itemView.findViewById(R.id.tvDayName)
        val airTime: TextView = itemView.findViewById(R.id.tvAirTime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_day_button, parent, false)
        return DayViewHolder(view)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val item = days[position]
        val isSelected = position == selectedPosition

        // Split by whitespace: if there are several parts, the first is the day and the second the time.
        // A single word with any non-digit character becomes the day (first 3 letters);
        // a purely numeric one is taken as the time.
        val raw = item.dayName.trim()
        // "Monday 18:00" splits into ["Monday", "18:00"], while an empty raw string gives a single
        // empty part and so skips the first branch.
        val parts = raw.split("\\s+".toRegex())
        val day: String
        val time: String

        when {
            parts.size >= 2 -> {
                // With two or more parts the day keeps its full length, so "Monday 18:00" gives
                // MONDAY and 18:00; any parts after the second are dropped.
                day = parts[0].uppercase()
                time = parts[1]
            }
            raw.any { !it.isDigit() } -> {
                // "Tuesday" becomes TUE, while "Sun" is shorter than four characters and stays
                // SUN.
                day = if (raw.length > 3) raw.substring(0, 3).uppercase() else raw.uppercase()
                time = ""
            }
            else -> {
                day = ""
                time = raw
            }
        }
        
        holder.dayName.text = day
        holder.airTime.text = time

        // Hide empty text views
        holder.dayName.visibility = if (day.isNotBlank()) View.VISIBLE else View.GONE
        // Visibility is set on every bind because holders are recycled and may still carry GONE
        // from an earlier row.
        holder.airTime.visibility = if (time.isBlank()) View.GONE else View.VISIBLE

        if (isSelected) {
            holder.card.setCardBackgroundColor(Color.parseColor("#1A00E5FF"))
            holder.card.strokeColor = Color.parseColor("#00E5FF")
            holder.dayName.setTextColor(Color.parseColor("#00E5FF"))
            holder.airTime.setTextColor(Color.parseColor("#00E5FF"))
        } else {
            holder.card.setCardBackgroundColor(Color.parseColor("#08FFFFFF"))
            holder.card.strokeColor = Color.parseColor("#00FFFFFF")
            holder.dayName.setTextColor(Color.parseColor("#888888"))
            holder.airTime.setTextColor(Color.parseColor("#888888"))
        }

        // The listener keeps the holder rather than the bound position, so the position is read
        // when the click happens.
        holder.itemView.setOnClickListener(DispatchClickListener(0, this, holder))
    }
}
