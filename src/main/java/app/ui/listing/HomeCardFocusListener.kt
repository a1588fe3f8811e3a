/*
 * Animates a HomeContentAdapter card on focus changes. Gaining focus scales the item to 1.15 and
 * fades in the overlay, info row and focus frame over 250 ms, with elevation 12. Losing focus
 * returns the item to scale 1.0 and fades those three views to alpha 0 over a shorter 200 ms, with
 * elevation 6. Only alpha changes, so the hidden views keep their place in the layout.
 */
package app.ui.listing

import android.view.View
import app.animation.AnimationUtil

class HomeCardFocusListener(val holder: HomeContentAdapter.HomeContentViewHolder) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val overlay = holder.overlay
        val infoRow = holder.infoRow
        val focusFrame = holder.focusFrame
        val cardView = holder.cardView
        val itemView = holder.itemView

        if (hasFocus) {
            AnimationUtil.animateScale(itemView, 1.15f, 1.15f, 250)
            overlay.animate().alpha(1f).setDuration(250)
            infoRow.animate().alpha(1f).setDuration(250)
            focusFrame.animate().alpha(1f).setDuration(250)
            cardView.setCardElevation(12f)
        } else {
            AnimationUtil.animateScale(itemView, 1.0f, 1.0f, 200)
            overlay.animate().alpha(0f).setDuration(200)
            infoRow.animate().alpha(0f).setDuration(200)
            focusFrame.animate().alpha(0f).setDuration(200)
            cardView.setCardElevation(6f)
        }
    }
}
