package app.ui.ads

import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.unity3d.ads.UnityAds
import u5.u_2

class AdLoadFailureTask private constructor(
    private val kind: Int,
    private val target: Any,
    private val error: Any?,
) : Runnable {
    constructor(activity: AdVisualizerActivity, message: String?, error: UnityAds.UnityAdsLoadError?) : this(0, activity, error)

    constructor(listener: u_2.a_2, value: String?) : this(1, listener, value)

    override fun run() {
        when (kind) {
            0 -> {
                val act = target as AdVisualizerActivity
                if (!act.isClosed && !act.isDestroyed && !act.isFinishing) {
                    act.binding.root.removeCallbacks(act.timeoutRunnable)
                    act.loadAdPage()
                }
            }
            else -> (target as u_2.a_2).b.a(error as String?)
        }
    }
}
