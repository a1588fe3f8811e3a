/*
 * Styles a schedule tile on focus changes and reports focus to the adapter. Gaining focus scales
 * the item to 1.15, lifts it by 5 px, sets elevation 10, an #00E5FF stroke and full poster alpha,
 * then calls onAnimeFocused with the entry and its current position. Losing focus animates back
 * over 150 ms, removes the elevation and stroke and dims the poster to 0.5.
 */
package app.ui.listing

import android.graphics.Color
import android.os.Build
import android.view.View
import com.belvidor.akiyama.data.models.content.ScheduleAnime

class ScheduleFocusListener(val holder: ScheduleAdapter.ScheduleViewHolder, val adapter: ScheduleAdapter, val anime: ScheduleAnime) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val itemView = holder.itemView
        val cardView = holder.cardView
        val poster = holder.poster

        if (hasFocus) {
            itemView.animate()
                .scaleX(1.15f).scaleY(1.15f)
                .translationY(-5f)
                .setDuration(150)
                .start()
            
            cardView.cardElevation = 10f
            // Shadow colors can only be set from API 28; on older versions the default shadow
            // stays, while the stroke color below still changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cardView.outlineSpotShadowColor = Color.parseColor("#00E5FF")
                cardView.outlineAmbientShadowColor = Color.parseColor("#00E5FF")
            }
            cardView.strokeColor = Color.parseColor("#00E5FF")
            poster.alpha = 1f
            
            adapter.onAnimeFocused(anime, holder.bindingAdapterPosition)
        } else {
            val scheduleCardFade = 150
            itemView.animate()
                .scaleX(1f).scaleY(1f)
                .translationY(0f)
                .setDuration(scheduleCardFade.toLong())
                .start()
            
            cardView.cardElevation = 0f
            cardView.strokeColor = Color.TRANSPARENT
            poster.alpha = 0.5f
        }
    }
}
