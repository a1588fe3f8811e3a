/*
 * Grows and lifts an episode card when it gains focus and restores it when focus leaves, using the
 * views of the EpisodeAdapter2.ViewHolder given at construction. On focus gain it scales the item
 * view to 1.1, raises card elevation to 10 and fades focusOverlay in. On focus loss it returns the
 * scale to 1.0 and elevation to 6 and fades the overlay out.
 */
package app.ui.listing

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.graphics.toColorInt
import app.animation.AnimationUtil
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs

class CardFocusListener3(
    private val holder: EpisodeAdapter2.ViewHolder
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val card = holder.episodeLabel
        val ring = holder.focusOverlay

        if (hasFocus) {
            AnimationUtil.animateScale(holder.itemView, 1.1f, 1.1f, 100L)
            // content_card is tried before preview_card, so a layout with either id works; with
            // neither, the elevation is left unchanged.
            val parent = holder.itemView.findViewById<androidx.cardview.widget.CardView>(R.id.content_card)
                ?: holder.itemView.findViewById<androidx.cardview.widget.CardView>(R.id.preview_card)
            parent?.cardElevation = 10f
            ring.animate().alpha(1f).setDuration(100L)
            // The tint on episodeLabel changes only when all three Prefs checks return false;
            // otherwise it keeps its existing tint on both focus gain and loss.
            if (!Prefs.isEnglish() && !Prefs.isEnglishV2() && !Prefs.isEnglishV3()) {
                card.setBackgroundTintList(android.content.res.ColorStateList.valueOf("#00E5FF".toColorInt()))
            }
        } else {
            AnimationUtil.animateScale(holder.itemView, 1.0f, 1.0f, 100L)
            val parent = holder.itemView.findViewById<androidx.cardview.widget.CardView>(R.id.content_card)
                ?: holder.itemView.findViewById<androidx.cardview.widget.CardView>(R.id.preview_card)
            parent?.cardElevation = 6f
            ring.animate().alpha(0f).setDuration(100L)
            if (!Prefs.isEnglish() && !Prefs.isEnglishV2() && !Prefs.isEnglishV3()) {
                card.setBackgroundTintList(android.content.res.ColorStateList.valueOf(Color.WHITE))
            }
        }
    }
}
