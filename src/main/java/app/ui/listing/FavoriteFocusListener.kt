/*
 * Highlights a card while it has focus. Gaining focus scales the card to 1.1 over 200 ms, raises
 * its elevation to 10 and fades the overlay frame and icon in. Losing focus returns it to scale
 * 1.0, elevation 6 and alpha 0. Every value is set outright rather than changed step by step, so
 * repeated focus events leave the card in the same state.
 */
package app.ui.listing

import android.view.View
import app.animation.AnimationUtil

class FavoriteFocusListener(
    private val holder: DownloadsAdapter.DownloadViewHolder
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val binding = holder.binding
        if (hasFocus) {
            AnimationUtil.animateScale(v, 1.1f, 1.1f, 200L)
            v.elevation = 10f
            binding.frameLayout.animate().alpha(1f).setDuration(200)
            binding.iconView.animate().alpha(1f).setDuration(200)
            binding.detailText.isSelected = true
        } else {
            AnimationUtil.animateScale(v, 1.0f, 1.0f, 200L)
            v.elevation = 6f
            binding.frameLayout.animate().alpha(0f).setDuration(200)
            binding.iconView.animate().alpha(0f).setDuration(200)
            binding.detailText.isSelected = false
        }
    }
}
