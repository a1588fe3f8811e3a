/*
 * Switches a season card between its focused and unfocused look, running every step over 200 ms.
 * Gaining focus scales the card to 110%, raises its elevation to 10, fades in the content frame
 * and cover view, and selects the date text. Losing focus reverses each of these steps and returns
 * the elevation to 6.
 */
package app.ui.listing

import android.view.View
import app.animation.AnimationUtil

class AnimeSeasonFocusListener(
    private val holder: AnimeSeasonAdapter.AnimeSeasonViewHolder
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val binding = holder.binding
        if (hasFocus) {
            AnimationUtil.animateScale(view, 1.1f, 1.1f, 200)
            view.elevation = 10f
            binding.contentFrame.animate().alpha(1f).setDuration(200)
            binding.coverView.animate().alpha(1f).setDuration(200)
            binding.dateText.isSelected = true
        } else {
            AnimationUtil.animateScale(view, 1.0f, 1.0f, 200)
            view.elevation = 6f
            binding.contentFrame.animate().alpha(0f).setDuration(200)
            binding.coverView.animate().alpha(0f).setDuration(200)
            binding.dateText.isSelected = false
        }
    }
}
