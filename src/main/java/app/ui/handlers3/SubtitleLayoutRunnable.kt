/*
 * For op 0, lifts the secondary subtitle preview above the bottom of the preview container by a
 * fraction of the container's height.
 */
package app.ui.handlers3

import android.widget.FrameLayout
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity

class SubtitleLayoutRunnable(
    val receiver: Any,
    val op: Int
) : Runnable {
    override fun run() {
        when (op) {
            0 -> {
                val act = receiver as SubtitleSettingsActivity
                val h = act.binding.previewContainer.height.toFloat()
                // A negative padding means unset and 0.8 is used; a 500-pixel container with
                // padding 0.1 lifts the text 50 pixels.
                val pad = if (act.subtitleSecBottomPadding >= 0f) act.subtitleSecBottomPadding else 0.8f
                act.binding.secondaryPreviewText.translationY = -(pad * h)
                val lp = act.binding.secondaryPreviewText.layoutParams as FrameLayout.LayoutParams
                // Zeroing the margin leaves translationY as the only offset, and the params are
                // reassigned only when they change.
                if (lp.bottomMargin != 0) {
                    lp.bottomMargin = 0
                    act.binding.secondaryPreviewText.layoutParams = lp
                }
            }
            else -> {
                // Stood for ExoPlayer's DashMediaSource manifest refresh and a player-view update,
                // which ExoPlayer keeps private.
                throw UnsupportedOperationException("ExoPlayer internals are private")
            }
        }
    }
}
