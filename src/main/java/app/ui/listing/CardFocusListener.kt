/*
 * Switches a main-screen card between its focused and unfocused look, using view references held
 * by the MainScreenAdapter view holder. Focus nudges the card 5px up and left, brightens and
 * enlarges the poster, gives the focus frame a white background at full constraint width, and
 * fades the footer to 60%. Losing focus resets the translation, returns the poster to normal scale
 * at alpha 0.8, restores drawable backgrounds, narrows the frame to 90% and hides the footer. Most
 * properties set in one branch are set again in the other, so the card's look follows the last
 * focus event.
 */
package app.ui.listing

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belvidor.akiyama.R

class CardFocusListener(
    private val holder: MainScreenAdapter.MainScreenViewHolder
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val focusFrame = holder.focusFrame
        val cardView = holder.cardView
        val footerView = holder.footerView
        val posterView = holder.posterView
        val titleView = holder.titleView
        val numberView = holder.numberView
        val ratingView = holder.ratingView
        val studioView = holder.studioView
        val infoRow = holder.infoRow

        if (hasFocus) {
            // Focus effect using translation in pixels
            cardView.animate()
                .translationX(-5f)
                .translationY(-5f)
                .setDuration(200)
                .start()

            // Info row colors on focus
            infoRow.setBackgroundColor(Color.WHITE)
            numberView.setTextColor(Color.BLACK)
            ratingView.setTextColor(Color.BLACK)
            
            // Loop through text views nested in the info row
            (infoRow as? ViewGroup)?.let { layout ->
                for (i in 0 until layout.childCount) {
                    val child = layout.getChildAt(i)
                    if (child is TextView) child.setTextColor(Color.BLACK)
                    (layout.getChildAt(i) as? ViewGroup)?.let { inner ->
                        for (j in 0 until inner.childCount) {
                            (inner.getChildAt(j) as? TextView)?.setTextColor(Color.BLACK)
                        }
                    }
                }
            }

            posterView.animate()
                .alpha(1f)
                .scaleX(1.05f)
                .scaleY(1.05f)
                .setDuration(200)
                .start()
            
            // A plain white rectangle, with no corner radius or stroke, replaces the frame's
            // background while focused.
            val borderDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.WHITE)
            }

            focusFrame.background = borderDrawable
            titleView.setTextColor(Color.BLACK)
            studioView.setTextColor(Color.parseColor("#888888"))

            // The cast requires the focus frame's layout params to be ConstraintLayout params, so
            // the frame must sit directly inside a ConstraintLayout.
            val params = focusFrame.layoutParams as ConstraintLayout.LayoutParams

            params.matchConstraintPercentWidth = 1.0f

            // Assigning the params back makes the view request a new layout; changing the field
            // alone would not apply the new width.
            focusFrame.layoutParams = params

            // The white footer background is set only here. The unfocused branch just fades the
            // footer to alpha 0 and leaves this background in place.
            footerView.setBackgroundResource(R.drawable.bg_card_footer_white)
            footerView.animate().alpha(0.6f).setDuration(200).start()
        } else {
            // Restore Normal Effect
            cardView.animate()
                .translationX(0f)
                .translationY(0f)
                .setDuration(200)
                .start()

            // Frosted Glass Theme
            infoRow.setBackgroundResource(R.drawable.bg_frosted_glass)
            numberView.setTextColor(Color.BLACK)
            ratingView.setTextColor(Color.BLACK)
            
            (infoRow as? ViewGroup)?.let { layout ->
                for (i in 0 until layout.childCount) {
                    val child = layout.getChildAt(i)
                    if (child is TextView) child.setTextColor(Color.BLACK)
                    (layout.getChildAt(i) as? ViewGroup)?.let { inner ->
                        for (j in 0 until inner.childCount) {
                            (inner.getChildAt(j) as? TextView)?.setTextColor(Color.BLACK)
                        }
                    }
                }
            }

            // Unfocused posters sit at 80% alpha and normal scale, which is the baseline the focus
            // branch animates away from.
            posterView.animate()
                .alpha(0.8f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(200)
                .start()

            focusFrame.setBackgroundResource(R.drawable.anilist_2)

            titleView.setTextColor(Color.WHITE)
            studioView.setTextColor(Color.parseColor("#888888"))

            val params = focusFrame.layoutParams as ConstraintLayout.LayoutParams

            // Using 90% of the constraint width here, against 100% when focused, makes the frame
            // widen on focus.
            params.matchConstraintPercentWidth = 0.9f

            focusFrame.layoutParams = params

            footerView.animate().alpha(0f).setDuration(200).start()
        }
    }
}
