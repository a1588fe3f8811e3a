/*
 * Passes each focus change of a schedule day row to the holder's applyState, together with the
 * selection flag fixed at construction.
 */
package app.ui.listing

import android.view.View

class HolderFocusListener(val holder: ScheduleAdapter2.DayViewHolder, val isSelected: Boolean) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        holder.applyState(isSelected, hasFocus)
    }
}
