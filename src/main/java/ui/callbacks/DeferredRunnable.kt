/*
 * Runs one of several deferred UI actions chosen by kind, casting target to the screen that kind
 * expects. Kind 0 always throws. Kind 1 moves a TV subtitle preview label, and any other kind
 * focuses the first server in a selection sheet.
 */
package ui.callbacks

import android.widget.FrameLayout
import app.tv.launcher.ServerSelectionSheet
import com.belvidor.akiyama.ui.tv.activities.TvSubtitleSettingsActivity

class DeferredRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Stood for a callback of media3's DefaultAudioSink to MediaCodecAudioRenderer's
                // sink listener, whose fields media3 keeps private.
                throw UnsupportedOperationException("DefaultAudioSink fields are private")
            }
            1 -> {
                val activity = target as TvSubtitleSettingsActivity
                val viewHeight = activity.binding.previewFrame.height
                // The label is raised by a fraction of the preview frame's height. For example, a
                // height of 400 and a bottomPadding of 0.1 give a translationY of -40.
                val translationY = -(viewHeight * activity.bottomPadding)
                activity.binding.infoText3.apply {
                    this.translationY = translationY
                    val p = layoutParams as FrameLayout.LayoutParams
                    // The layout params are reassigned only when the margin was not already 0, so
                    // a new layout is requested only when the margin changes.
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
                // If position 0 has no holder, because the list is empty or not yet laid out, the
                // action ends quietly without moving focus.
                val holder = binding.rvServersSub.findViewHolderForAdapterPosition(0) ?: return
                val view = holder.itemView
                view.requestFocus()
            }
        }
    }
}
