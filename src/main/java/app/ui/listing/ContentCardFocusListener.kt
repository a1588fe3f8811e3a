/*
 * Restyles a ContentAdapter card on focus changes. Gaining focus scales the whole item to 1.1
 * through AnimationUtil over 150 ms, swaps the frame background to bg_search, whitens the title,
 * colors the subtitle #00E5FF and raises the elevation to 8. Losing focus reverses each step with
 * bg_play, grey text and elevation 2.
 */
package app.ui.listing

import android.graphics.Color
import android.view.View
import app.animation.AnimationUtil
import com.belvidor.akiyama.R

class ContentCardFocusListener(val holder: ContentAdapter.ContentViewHolder) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val subtitle = holder.subtitle
        val title = holder.title
        val frame = holder.frame
        val cardView = holder.cardView
        val itemView = holder.itemView

        if (hasFocus) {
            AnimationUtil.animateScale(itemView, 1.1f, 1.1f, 150)
            frame.setBackgroundResource(R.drawable.bg_search)
            title.setTextColor(Color.WHITE)
            subtitle.setTextColor(Color.parseColor("#00E5FF"))
            cardView.cardElevation = 8f
        } else {
            AnimationUtil.animateScale(itemView, 1.0f, 1.0f, 150)
            frame.setBackgroundResource(R.drawable.bg_play)
            title.setTextColor(Color.parseColor("#DDDDDD"))
            subtitle.setTextColor(Color.parseColor("#CCCCCC"))
            cardView.cardElevation = 2f
        }
    }
}
