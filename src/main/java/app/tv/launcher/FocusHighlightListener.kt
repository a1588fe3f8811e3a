/*
 * Gives a server row's icon a highlighted or a dimmed look as focus moves, and slides and scales
 * the row to match. On focus, it builds an oval with a stroke and a faint fill, both in one color
 * picked by the adapter's isDub flag. On losing focus, it restores circle_bg with a translucent
 * white tint and a grey icon filter. The holder supplies the icon, and the owner supplies only the
 * flag.
 */
package app.tv.launcher

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.toColorInt
import com.belvidor.akiyama.R

class FocusHighlightListener(val holder: ServerSelectionSheet.ServerAdapter.ServerViewHolder, val owner: ServerSelectionSheet.ServerAdapter): View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val icon = holder.icon
        if (hasFocus) {
            // Clear the tint set on blur so it does not recolor the new border drawable.
            icon.backgroundTintList = null
            val highlightColor = if (owner.isDub) {
                ContextCompat.getColor(v!!.context, R.color.orange)
            } else {
                ContextCompat.getColor(v!!.context, R.color.purple_200)
            }

            // Alpha 50 of 255 gives the fill roughly 20% opacity behind the stroke.
            val highlightBg = ColorUtils.setAlphaComponent(highlightColor, 50)

            val borderDrawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setStroke(3, highlightColor)
                setColor(highlightBg)
            }

            icon.background = borderDrawable
            icon.setColorFilter(Color.WHITE)

            v.animate()
                .translationX(15f)
                .scaleX(1.05f)
                .scaleY(1.05f)
                .setDuration(200)
                .setInterpolator(DecelerateInterpolator())
                .start()
        } else {
            icon.background = ContextCompat.getDrawable(v!!.context, R.drawable.circle_bg)
            icon.backgroundTintList = ColorStateList.valueOf("#1AFFFFFF".toColorInt())
            icon.setColorFilter("#999999".toColorInt())

            // Returns to zero offset and unit scale, so repeated focus changes never build up the
            // offset.
            v.animate()
                .translationX(0f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(200)
                .start()
        }
    }
}
