/*
 * Carries out one of three actions picked by kind. Kind 1 casts its target to PrebufferState and
 * its argument to PlayerActivity, then drives the AI subtitle overlay by the state's ordinal. Kind
 * 0 and every other kind throw UnsupportedOperationException.
 */
package app.ui.tasks

import android.widget.ImageButton
import app.ui.listeners.OverlayRevealRunnable
import app.ui.listeners.PrebufferState
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class ActionRunnable(
    private val kind: Int,
    private val target: Any,
    private val argument: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Stood for a font-request callback that the minified build leaves unnamed.
                throw UnsupportedOperationException("unnamed library font callback")
            }
            1 -> {
                // These casts throw ClassCastException unless the caller pairs kind 1 with these
                // two types.
                val state = target as PrebufferState
                val activity = argument as PlayerActivity
                // Dispatch on the state's position in its declaration order
                when (state.ordinal) {
                    // Ordinals 0 and 3 only hide the overlay. An ordinal above 4 matches no branch
                    // and does nothing.
                    0 -> activity.hideAiSubtitlesOverlay()
                    // Ordinals 1 and 2 go through runOnUiThread, so the reveal runs on the UI
                    // thread whichever thread calls run().
                    1 -> activity.runOnUiThread(
                        OverlayRevealRunnable(activity)
                    )
                    2 -> activity.runOnUiThread(
                        OverlayRevealRunnable(activity)
                    )
                    3 -> activity.hideAiSubtitlesOverlay()
                    // Ordinal 4 turns AI subtitles fully off: it hides and resets them and tells
                    // the user.
                    4 -> {
                        activity.hideAiSubtitlesOverlay()
                        activity.showMessage("Error generando subtítulos IA")
                        activity.resetAiSubtitles()
                        activity.aiSubtitlesActive = false
                        // This keeps the stored preference in step with the activity's flag.
                        Prefs.setAiSubtitlesActive(false)
                        // If controlsView is null, the button lookup yields null and that null is
                        // what gets passed here.
                        activity.updateAiSubtitlesButton(
                            activity.controlsView?.findViewById<ImageButton>(R.id.btn_ai_subs_toggle)
                        )
                    }
                }
            }
            else -> {
                // Stood for a SpecialEffectsController operation, which androidx.fragment keeps
                // internal.
                throw UnsupportedOperationException("SpecialEffectsController is internal")
            }
        }
    }
}
