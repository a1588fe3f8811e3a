/*
 * The integer kind picks one of three unrelated UI jobs on target: starting a Unity ad load for
 * the ad screen, asking an episode row's parent to lay out again, or resetting the player's
 * feedback view. target is cast to the type each kind expects, so a mismatched pair throws
 * ClassCastException.
 */
package app.ui.ads

import android.view.View
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.unity3d.ads.UnityAds
import app.adapters.EpisodeAdapter

class AdLoadTask(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val act = target as AdVisualizerActivity
                // Without a placement ID or an initialized SDK, the Unity path is skipped and the
                // activity's own ad page loads at once.
                if (act.placementId.isNotEmpty() && UnityAds.isInitialized()) {
                    // Clearing isClosed lets the later show and failure tasks act, since both do
                    // nothing while it is true.
                    act.isClosed = false
                    act.binding.loadingIndicator.visibility = View.VISIBLE
                    act.binding.messageText.visibility = View.VISIBLE
                    act.binding.contentContainer.visibility = View.GONE
                    act.binding.continueButton.visibility = View.GONE
                    // Arms a 6000 ms timeout, which AdShowTask or AdLoadFailureTask remove when
                    // the load answers first.
                    act.binding.root.postDelayed(act.timeoutRunnable, 6000)
                    UnityAds.load(act.placementId, AdLoadListener(act))
                } else {
                    act.loadAdPage()
                }
            }
            1 -> {
                val vh = target as EpisodeAdapter.ExpandableEpisodeViewHolder
                vh.binding.root.parent?.requestLayout()
            }
            else -> {
                // Any kind other than 0 or 1 lands here; alpha and both scales go back to 1 along
                // with hiding the view.
                val act = target as PlayerActivity
                act.feedbackView?.visibility = View.GONE
                act.feedbackView?.alpha = 1f
                act.feedbackView?.scaleX = 1f
                act.feedbackView?.scaleY = 1f
            }
        }
    }
}
