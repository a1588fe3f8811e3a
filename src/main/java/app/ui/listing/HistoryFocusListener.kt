/*
 * Highlights a history card while it has focus. The root view scales to 1.1 over 200 ms, the card
 * elevation rises to 10, and the overlay and badge fade in. The title is marked as selected.
 * Losing focus sets everything back to scale 1.0, elevation 6 and alpha 0.
 */
package app.ui.listing

import android.view.View

class HistoryFocusListener(
    private val holder: HistoryAdapter.HistoryViewHolder,
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val binding = holder.binding

        if (hasFocus) {
            binding.root.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200)
            binding.cardView.cardElevation = 10f
            binding.overlayView.animate().alpha(1f).setDuration(200)
            binding.badgeView.animate().alpha(1f).setDuration(200)
            binding.titleText.isSelected = true
        } else {
            binding.root.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200)
            binding.cardView.cardElevation = 6f
            binding.overlayView.animate().alpha(0f).setDuration(200)
            binding.badgeView.animate().alpha(0f).setDuration(200)
            binding.titleText.isSelected = false
        }
    }

}
