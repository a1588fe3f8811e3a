/*
 * Runs on the UI thread after a Unity ad fails to load. Unless the ad screen is closed, destroyed
 * or finishing, it cancels the pending load timeout and falls back to the activity's own ad page.
 * The public constructors fix kind to 0 or 1, and only kind 0 does this work.
 */
package app.ui.ads

import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.unity3d.ads.UnityAds

class AdLoadFailureTask private constructor(
    private val kind: Int,
    private val target: Any,
    private val error: Any?,
) : Runnable {
    constructor(activity: AdVisualizerActivity, message: String?, error: UnityAds.UnityAdsLoadError?) : this(0, activity, error)

    constructor(listener: Any, value: String?) : this(1, listener, value)

    override fun run() {
        when (kind) {
            0 -> {
                val act = target as AdVisualizerActivity
                if (!act.isClosed && !act.isDestroyed && !act.isFinishing) {
                    // Removing it keeps the 6000 ms timeout posted by AdLoadTask from also firing
                    // after this fallback has run.
                    act.binding.root.removeCallbacks(act.timeoutRunnable)
                    act.loadAdPage()
                }
            }
            else -> {
                // Stood for a library listener call that the minified build leaves unnamed.
                throw UnsupportedOperationException("unnamed library listener")
            }
        }
    }
}
