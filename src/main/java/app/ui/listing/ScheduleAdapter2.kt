package app.ui.listing

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.data.models.content.DailySchedule
import com.belvidor.akiyama.databinding.TvItemScheduleTabBinding

/**
 * The day list of the TV schedule. selectedIndex is the highlighted day; a click reports the
 * clicked position to onDaySelected, which moves the selection and calls refreshDay.
 */
class ScheduleAdapter2(
    val schedules: List<DailySchedule>,
    selectedPosition: Int,
    selectionListener: (Int) -> Unit,
    val afterReFocus: () -> Unit
) : RecyclerView.Adapter<ScheduleAdapter2.DayViewHolder>() {

    var selectedIndex: Int = selectedPosition
    val onDaySelected: (Int) -> Unit = selectionListener

    inner class DayViewHolder(val binding: TvItemScheduleTabBinding) : RecyclerView.ViewHolder(binding.root) {
        // Selected days are drawn white and bold, the others grey; the focused day is enlarged.
        fun applyState(isSelected: Boolean, hasFocus: Boolean) {
            binding.tvDayName.setTextColor(if (isSelected || hasFocus) Color.WHITE else Color.parseColor("#888888"))
            binding.tvDayName.paint.isFakeBoldText = isSelected
            binding.root.isSelected = isSelected
            val scale = if (hasFocus) 1.1f else 1f
            itemView.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val binding = TvItemScheduleTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.root.isFocusable = true
        binding.root.isFocusableInTouchMode = true
        return DayViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val isSelected = position == selectedIndex
        holder.binding.tvDayName.text = schedules[position].dayName
        holder.applyState(isSelected, holder.itemView.hasFocus())
        holder.itemView.setOnClickListener(PositionClickListener(this, holder))
        // A new focus listener per bind, because it keeps the selection it was made with.
        holder.itemView.onFocusChangeListener = HolderFocusListener(holder, isSelected)
    }

    override fun getItemCount() = schedules.size

    /**
     * Redraws one day. Redrawing the selected day can take focus from it, so afterReFocus runs
     * after it to give the focus back.
     */
    fun refreshDay(index: Int) {
        if (index !in schedules.indices) return
        notifyItemChanged(index)
        if (index == selectedIndex) afterReFocus()
    }
}
