/*
 * Adds a zoom and a color change to a focusable text view on top of another focus listener. The
 * other listener always runs first, so the colors set here are the last applied.
 */
package app.ui.listing

import android.graphics.Color
import android.view.View
import android.widget.TextView

class TextFocusListener(
    private val delegate: View.OnFocusChangeListener,
    private val adapter: EpisodeAdapter
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        delegate.onFocusChange(v, hasFocus)

        // The view must be a TextView, or the cast throws. Unfocused text shrinks back, dims to
        // 0.7 alpha and takes the adapter's muted color.
        val tv = v as TextView
        if (hasFocus) {
            tv.animate()
                .scaleX(1.2f)
                .scaleY(1.2f)
                .alpha(1f)
                .setDuration(180L)
                .start()
            tv.setTextColor(Color.WHITE)
        } else {
            tv.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(0.7f)
                .setDuration(180L)
                .start()
            tv.setTextColor(adapter.mutedColor)
        }
    }
}
