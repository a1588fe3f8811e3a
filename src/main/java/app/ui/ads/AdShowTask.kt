package app.ui.ads

import android.content.Context
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.unity3d.ads.UnityAds
import androidx.profileinstaller.ProfileInstaller

class AdShowTask(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val act = target as AdVisualizerActivity
                if (!act.isClosed && !act.isDestroyed && !act.isFinishing) {
                    act.binding.root.removeCallbacks(act.timeoutRunnable)
                    act.isLoaded = false
                    UnityAds.show(act, act.placementId, UnityAdsShowListener(act))
                }
            }
            1 -> {
                // The public form runs on the calling thread with no diagnostics, as this call did.
                ProfileInstaller.writeProfile(target as Context)
            }
            2 -> {
                // Stood for ExoPlayer's ProgressiveMediaPeriod, which is package-private.
                throw UnsupportedOperationException("ExoPlayer ProgressiveMediaPeriod is package-private")
            }
            else -> {
                // Stood for firebase-messaging's SharedPreferencesQueue, which is package-private.
                throw UnsupportedOperationException("firebase-messaging SharedPreferencesQueue is package-private")
            }
        }
    }
}
