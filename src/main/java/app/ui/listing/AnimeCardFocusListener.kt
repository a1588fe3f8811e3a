/*
 * Styles an AnimeAdapter card on focus changes. Gaining focus scales the card to 1.1 over 200 ms,
 * raises its elevation to 12, tints the title with the accent color and reports the holder's
 * position through onPositionFocused. Losing focus restores scale 1.0, elevation 4 and a white
 * title.
 */
package app.ui.listing

import android.graphics.Color
import android.view.View
import com.belvidor.akiyama.R

class AnimeCardFocusListener(val holder: AnimeAdapter.AnimeViewHolder, val adapter: AnimeAdapter) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val title = holder.title
        val cardView = holder.cardView

        if (hasFocus) {
            cardView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200)
            cardView.cardElevation = 12f

            title.setTextColor(
                holder.itemView.context.getColor(
                    R.color.accent_color
                )
            )
            // bindingAdapterPosition is read at focus time, not at bind time, and is forwarded
            // without a check.
            val pos = holder.bindingAdapterPosition
            adapter.onPositionFocused(pos)
        } else {
            cardView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200)
            cardView.cardElevation = 4f

            title.setTextColor(Color.WHITE)
        }
    }
}
