package app.callbacks

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Each callback casts value to a different type, so value must match the callback it is registered
 * for.
 */
class RewardCallbacks(val value : Any) :
    E0.q_2.a_2, Q4.s_2.f_2, b5.I_2.a_2, e.b_2, OnCompleteListener<Any?> {

    override fun invoke(result: Any?) {
        val parent = value as D0.b_2
        (result as B0.E_2.c_2).v(parent)
    }

    override fun c(event: Any?): Int {
        val req = event as Q4.o_2
        val parent = value as y4.T_2
        val s = parent.w
        val k = req.b
        return if ((k == s || k == Q4.s_2.b(parent)) && req.c(parent, false)) 1 else 0
    }

    override fun e(result: Any?) {
        val activityResult = result as e.a_2
        val dialog = value as MoreFragment
        if (activityResult.a == Activity.RESULT_OK) {
            val data: Intent? = activityResult.b
            // Without result data, count reads as 0 and no pass is activated.
            val count: Int = data?.getIntExtra("count", 0) ?: 0
            val passActivated: Boolean = data?.getBooleanExtra("passActivated", false) ?: false
            Prefs.setRewardedAdsWatchedCount(count)
            if (passActivated) {
                // 2 * 60 * 60 * 1000 = 7,200,000 ms from now.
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
                // Counts 1 and 2 open the next ad; 0, or 3 and above, stop the chain here.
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
     * The result is set to null whether the task succeeded or failed.
     */
    override fun onComplete(task: Task<Any?>) {
        (value as com.google.firebase.messaging.b0_2.a_2).b.trySetResult(null)
    }
}
