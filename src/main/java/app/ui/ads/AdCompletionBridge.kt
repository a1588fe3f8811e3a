/*
 * JavaScript calls onAdCompleted off the UI thread, so it posts the work there to unlock the
 * continue button.
 */
package app.ui.ads

import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import android.webkit.JavascriptInterface

class AdCompletionBridge(private val activity: AdVisualizerActivity) {
    @JavascriptInterface
    fun onAdCompleted() {
        activity.runOnUiThread(ViewUpdateTask(activity, 0))
    }
}
