/*
 * Ends the ad screen with RESULT_OK and the extras count and passActivated. FetchPassStatusTask
 * posts it onto the UI thread.
 */
package app.ui.ads

import android.app.Activity
import android.content.Intent
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity

class FinishWithResultTask(private val activity:AdVisualizerActivity, private val count:Int, private val passActivated:Boolean) : Runnable {
    override fun run() {
        val resultData = Intent().apply {
            putExtra("count", count)
            putExtra("passActivated", passActivated)
        }
        activity.setResult(Activity.RESULT_OK, resultData)
        activity.finish()
    }
}
