package ui.callbacks

import N0.F_2
import N0.L_2
import android.widget.FrameLayout
import app.tv.launcher.ServerSelectionSheet
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class DeferredRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val handler = target as F_2
                // Acts only once i0 reaches 300000, then sets b1 on the outer object and restarts
                // the count from zero.
                if (handler.i0 >= 300_000L) {
                    val holder = handler.q as L_2.b_2
                    val appRef = holder.outer
                    appRef.b1 = true
                    handler.i0 = 0L
                }
            }
            1 -> {
                val activity = target as TvSubtitleSettingsActivity
                val viewHeight = activity.binding.previewFrame.height
                // Lifts the text by bottomPadding as a share of the preview height, e.g. 0.1 of
                // 600 px moves it up 60 px.
                val translationY = -(viewHeight * activity.bottomPadding)
                activity.binding.infoText3.apply {
                    this.translationY = translationY
                    val p = layoutParams as FrameLayout.LayoutParams
                    // Params are reassigned only when the margin changes, so repeated runs do not
                    // request layout again.
                    if (p.bottomMargin != 0) {
                        p.bottomMargin = 0
                        layoutParams = p
                    }
                }
            }
            else -> {
                // focus the first item of the list
                val fragment = target as ServerSelectionSheet
                val binding = fragment.binding
                // A null result ends the run without moving focus.
                val holder = binding.rvServersSub.findViewHolderForAdapterPosition(0) ?: return
                val view = holder.itemView
                view.requestFocus()
            }
        }
    }
}
