package app.ui.ads

import android.app.ProgressDialog
import android.content.Context
import com.belvidor.akiyama.data.utils.`UpdateHelper$downloadAndInstallApk$1`
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.unity3d.ads.UnityAds
import java.util.Objects

/**
 * kind 0 handles an ad show failure, 1 shows a server error dialog, and any other value stood for a
 * task of a SerialExecutor.
 */
class UiCallback(
    private val kind: Int,
    private val target: Any,
    private val payload: Any?,
) : Runnable {
    /**
     * Builds a kind 0 callback; message is not kept, only the error.
     */
    constructor(
        activity: AdVisualizerActivity,
        message: String?,
        error: UnityAds.UnityAdsShowError?,
    ) : this(0, activity, error)

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as AdVisualizerActivity
                // isLoaded is set when the ad show starts, so a failure after that point still
                // counts as a loaded ad.
                if (activity.isLoaded) {
                    activity.verifyAd()
                } else {
                    Objects.toString(payload as UnityAds.UnityAdsShowError?)
                    activity.loadAdPage()
                }
            }
            1 -> `UpdateHelper$downloadAndInstallApk$1`.showServerError(
                target as ProgressDialog,
                payload as Context,
            )
            else -> {
                // Stood for WorkManager's SerialExecutorImpl.Task (run, then scheduleNext), whose
                // scheduleNext WorkManager keeps package-private.
                throw UnsupportedOperationException("SerialExecutorImpl.scheduleNext is package-private")
            }
        }
    }
}
