/*
 * Relays Unity Ads show events for the ad visualizer activity onto its UI thread. Completion
 * verifies the ad, and start marks the ad as loaded and posts a view update. Failure posts a
 * UiCallback with the error, and clicks are ignored.
 */
package app.ui.ads

import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityAdsShowListener(
    private val activity: AdVisualizerActivity,
) : IUnityAdsShowListener {
    override fun onUnityAdsShowComplete(adId: String, state: UnityAds.UnityAdsShowCompletionState) {
        activity.runOnUiThread(ActionRunnable(activity, 0))
    }

    override fun onUnityAdsShowStart(adId: String) {
        // Set before posting so that a failure callback arriving later sees isLoaded and calls
        // verifyAd.
        activity.isLoaded = true
        activity.runOnUiThread(ViewUpdateTask(activity, 0))
    }

    override fun onUnityAdsShowClick(adId: String) {
    }

    override fun onUnityAdsShowFailure(
        adId: String,
        error: UnityAds.UnityAdsShowError?,
        message: String?,
    ) {
        activity.runOnUiThread(UiCallback(activity, message, error))
    }
}
