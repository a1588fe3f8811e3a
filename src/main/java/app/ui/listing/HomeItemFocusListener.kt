/*
 * Drives the focus look of a home-row card held by the MainContentAdapter2 view holder, running
 * every animation over 300 ms. Focus scales the card to 106%, shows the overlay and the full
 * poster, and paints the container as a rounded shape in a fixed color. It also tints the badge
 * icon white, enlarges it, and shifts the label 4px down. Losing focus reverses each change,
 * restores the pill background and greys the title.
 */
package app.ui.listing

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.belvidor.akiyama.R

class HomeItemFocusListener(
    private val holder: MainContentAdapter2.MainContentViewHolder,
    private val context: Context
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            holder.card.animate().scaleX(1.06f).scaleY(1.06f).setDuration(300).start()
            holder.overlay.animate().alpha(1.0f).setDuration(300).start()
            holder.poster.animate().alpha(1.0f).setDuration(300).start()
            
            val shape = GradientDrawable().apply {
                // The corner radius is 20dp converted to pixels, e.g. 60px at density 3.0.
                cornerRadius = 20f * context.resources.displayMetrics.density
                setColor(Color.parseColor("#E91E63"))
            }
            holder.container.background = shape
            holder.badgeIcon.setColorFilter(Color.WHITE)
            holder.badgeIcon.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).start()
            
            holder.label.animate().translationY(4f).setDuration(300).start()
            holder.titleText.setTextColor(Color.WHITE)
        } else {
            holder.card.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start()
            holder.overlay.animate().alpha(0.0f).setDuration(300).start()
            holder.poster.animate().alpha(0.85f).setDuration(300).start()
            
            holder.container.setBackgroundResource(R.drawable.pill_glass_bg)
            holder.badgeIcon.clearColorFilter()
            holder.badgeIcon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start()
            
            holder.label.animate().translationY(0f).setDuration(300).start()
            holder.titleText.setTextColor(Color.parseColor("#D1D1D6"))
        }
    }
}
