/*
 * Adds a focus effect to filter rows. The row scales to 1.05 over 150 ms and returns to 1.0. Its
 * background tint depends on whether it is the adapter's selected row. A focused unselected row is
 * tinted #1F222A. When focus leaves, an unselected row turns transparent and the selected row gets
 * its #2B2F3A tint back.
 */
package app.ui.listing

import android.graphics.Color
import android.view.View
import androidx.core.graphics.toColorInt
import app.animation.AnimationUtil

class FilterFocusListener(
    private val holder: FilterAdapter.FilterViewHolder,
    private val adapter: FilterAdapter
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val itemView = holder.itemView
        if (hasFocus) {
            AnimationUtil.animateScale(itemView, 1.05f, 1.05f, 150L)
            // `bindingAdapterPosition` is -1 while the holder is not bound to a position. With
            // `selectedPosition` at 0 or above, such a row counts as unselected.
            if (holder.bindingAdapterPosition != adapter.selectedPosition) {
                itemView.background.setTint("#1F222A".toColorInt())
            }
        } else {
            AnimationUtil.animateScale(itemView, 1.0f, 1.0f, 150L)
            if (holder.bindingAdapterPosition != adapter.selectedPosition) {
                itemView.background.setTint(Color.TRANSPARENT)
            } else {
                itemView.background.setTint("#2B2F3A".toColorInt())
            }
        }
    }
}
