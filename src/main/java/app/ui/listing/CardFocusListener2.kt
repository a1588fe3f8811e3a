/*
 * Animates a grid card's poster, title and date footer when the card gains or loses focus. Each
 * branch sets the opposite values of the other, so the card always returns to the same resting
 * look.
 */
package app.ui.listing

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.belvidor.akiyama.R

/**
 * Reads its views through the grid holder passed in when it is built, so one instance serves one
 * bound holder.
 */
class CardFocusListener2(
    private val holder: MainScreenGridAdapter.MainScreenGridViewHolder,
    private val context: Context
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val poster = holder.posterView
        val titleText = holder.titleView
        val dateFooter = holder.footerView
        val daysTextView = holder.daysLeftView

        if (hasFocus) {
            // When focused, the whole card grows 5% while the poster brightens to 0.9 alpha, grows
            // and shifts 10 px right, all over 300 ms.
            holder.itemView.animate()
                .scaleX(1.05f)
                .scaleY(1.05f)
                .setDuration(300)
                .start()

            poster.animate()
                .alpha(0.9f)
                .scaleX(1.05f)
                .scaleY(1.05f)
                .translationX(10f)
                .setDuration(300)
                .start()

            titleText.animate()
                .translationX(4f)
                .setDuration(300)
                .start()

            // A fresh white rounded rectangle replaces the footer background. Its radius is 4 dp
            // in pixels, for example 8 px at density 2.0, and the days text turns black so it
            // stays readable on the white.
            dateFooter.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.WHITE)
                cornerRadius = 4 * context.resources.displayMetrics.density
            }

            daysTextView.setTextColor(Color.BLACK)
        } else {

            holder.itemView.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(300)
                .start()

            // When unfocused, the poster dims to 0.6 alpha and returns to its original size and
            // position.
            poster.animate()
                .alpha(0.6f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .translationX(0f)
                .setDuration(300)
                .start()

            titleText.animate()
                .translationX(0f)
                .setDuration(300)
                .start()

            // Restores the gray drawable and white text, the same style the grid adapter sets when
            // it attaches no focus listener.
            dateFooter.setBackgroundResource(R.drawable.gray_rounded_card)
            daysTextView.setTextColor(Color.WHITE)
        }
    }
}
