/*
 * Handles the result of the rewarded ad screen for the more fragment. The watched count it returns
 * is saved, and an activated pass grants two hours without ads. Otherwise the next ad opens until
 * the count passes two. It also hands a cue group to media3 player listeners. The constructor
 * value is cast to what the invoked callback needs, CueGroup for invoke and MoreFragment for the
 * activity result, so a wrong pairing throws ClassCastException.
 */
package app.callbacks

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.media3.common.Player
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class RewardCallbacks(val value : Any) :
    ListenerSet.Event<Any>, ActivityResultCallback<ActivityResult>, OnCompleteListener<Any?> {

    /**
     * ListenerSet calls this once per registered listener, and each listener gets the same cue
     * group from the constructor value.
     */
    override fun invoke(result: Any) {
        val parent = value as CueGroup
        (result as Player.Listener).onCues(parent)
    }

    fun c(event: Any?): Int {
        // Stood for an ExoPlayer MediaCodecUtil.ScoreProvider, which ExoPlayer keeps private.
        throw UnsupportedOperationException("ExoPlayer MediaCodecUtil.ScoreProvider is private")
    }

    override fun onActivityResult(result: ActivityResult) {
        val activityResult = result
        val dialog = value as MoreFragment
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val data: Intent? = activityResult.data
            // A missing intent or a missing extra counts as zero watched ads.
            val count: Int = data?.getIntExtra("count", 0) ?: 0
            val passActivated: Boolean = data?.getBooleanExtra("passActivated", false) ?: false
            Prefs.setRewardedAdsWatchedCount(count)
            if (passActivated) {
                // 2 * 60 * 60 * 1000 = 7,200,000 ms, added to the current time, marks when the
                // ad-free window ends.
                Prefs.setAdFreeUntil(System.currentTimeMillis() + 2 * 60 * 60 * 1000L) // 2h ad-free
                dialog.refreshPremiumState()
                Toast.makeText(
                    dialog.requireContext(),
                    dialog.getString(R.string.rewarded_ad_free_2h),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                dialog.refreshPremiumState()
                Toast.makeText(
                    dialog.requireContext(),
                    dialog.getString(R.string.rewarded_progress, count),
                    Toast.LENGTH_SHORT
                ).show()
                // After the first or second ad the next one opens at once. A count of 0, or 3 and
                // above, ends the chain, so a count of 3 only shows the progress toast.
                if (count in 1..2) {
                    // Show the next ad
                    dialog.openRewardedAd()
                }
            }
        } else {
            // Not completed: reset the progress
            Prefs.setRewardedAdsWatchedCount(0)
            Toast.makeText(
                dialog.requireContext(),
                dialog.getString(R.string.rewarded_failed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Stood for firebase-messaging's bind request, which that library keeps package-private.
     */
    override fun onComplete(task: Task<Any?>) {
        throw UnsupportedOperationException("firebase-messaging BindRequest is package-private")
    }
}
