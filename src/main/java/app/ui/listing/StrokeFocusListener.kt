/*
 * Restyles an episode row's action button on focus change, after first running the shared
 * TitleFocusListener. It edits the GradientDrawable that EpisodeAdapter's bind already set as the
 * view's background, so that background must exist before focus moves. When focused, the stroke
 * turns white at width 2, and the label and icon turn white unless isCompact is set. When
 * unfocused, the bind-time look returns: a width-2 glow stroke for isCompact, otherwise width 1
 * with the episode_action_text tint.
 */
package app.ui.listing

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.belvidor.akiyama.R

class StrokeFocusListener(
    private val focusChangeListener: TitleFocusListener,
    private val isCompact: Boolean,
    private val holder: EpisodeAdapter.EpisodeViewHolder,
    private val context: Context
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        focusChangeListener.onFocusChange(view, hasFocus)
        val drawable = view.background as GradientDrawable

        val strokeW = if (isCompact) 2 else 2

        val contBinding = holder
        val iconView = contBinding.actionIcon
        val labelView = contBinding.actionLabel

        if (hasFocus) {
            drawable.setStroke(strokeW, if (isCompact) Color.WHITE else Color.WHITE)
            if (!isCompact) {
                labelView.setTextColor(Color.WHITE)
                iconView.setColorFilter(Color.WHITE)
            }
        } else {
            val color = if (isCompact) ContextCompat.getColor(context, R.color.neon_cyan_border_glow) else Color.parseColor("#33ffffff")
            val sw = if (isCompact) strokeW else 1
            drawable.setStroke(sw, color)
            val finalColor = ContextCompat.getColor(context, R.color.episode_action_text)
            labelView.setTextColor(if (isCompact) color else finalColor)
            iconView.setColorFilter(if (isCompact) color else finalColor)
        }
    }
}
