/*
 * Animates a MainContentAdapter holder on focus changes over 250 ms. Focus enlarges the divider to
 * 1.04 and lifts it to translationZ 8, and losing focus returns it to scale 1 and translationZ 0.
 * In both cases the poster is held at scale 1 and the highlight fades to alpha 0.
 */
package app.ui.listing

import android.view.View

class CardFocusAnimationListener(val holder: MainContentAdapter.ContentViewHolder) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val highlight = holder.highlight
        val poster = holder.poster
        val divider = holder.divider
        
        if (hasFocus) {
            divider.animate().scaleX(1.04f).scaleY(1.04f).translationZ(8f).setDuration(250)
            poster.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250)
            highlight.animate().alpha(0f).setDuration(250)
        } else {
            divider.animate().scaleX(1.0f).scaleY(1.0f).translationZ(0f).setDuration(250)
            poster.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250)
            highlight.animate().alpha(0f).setDuration(250)
        }
    }
}
