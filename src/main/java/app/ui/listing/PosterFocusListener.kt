/*
 * Animates a continue-watching poster's focus state over 300 ms, using views from the
 * ContinueWatchingAdapter view holder. Focus scales the item to 108%, shows the dim overlay,
 * raises the poster to 90% alpha, slides the frame into place and selects the title. Losing focus
 * undoes these steps, dims the poster to 60% and drops the frame 15px while fading it out.
 */
package app.ui.listing

import android.view.View

class PosterFocusListener(
    private val holder: ContinueWatchingAdapter.ContinueWatchingViewHolder
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val itemView = holder.itemView
        val posterView = holder.posterView
        val dimOverlay = holder.dimOverlay
        val focusFrame = holder.focusFrame
        val titleView = holder.titleView

        if (hasFocus) {
            itemView.animate().scaleX(1.08f).scaleY(1.08f).setDuration(300).start()
            dimOverlay.animate().alpha(1f).setDuration(300).start()
            posterView.animate().alpha(0.9f).setDuration(300).start()
            focusFrame.animate().alpha(1f).translationY(0f).setDuration(300).start()
            titleView.isSelected = true
        } else {
            itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start()
            dimOverlay.animate().alpha(0f).setDuration(300).start()
            posterView.animate().alpha(0.6f).setDuration(300).start()
            focusFrame.animate().alpha(0f).translationY(15f).setDuration(300).start()
            titleView.isSelected = false
        }
    }
}
