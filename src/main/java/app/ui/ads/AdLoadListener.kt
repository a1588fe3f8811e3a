/*
 * Receives Unity Ads load callbacks and moves the next step onto the UI thread. A loaded ad goes
 * to AdShowTask kind 0 to be shown, and a failed load goes to AdLoadFailureTask.
 */
package app.ui.ads

import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

class AdLoadListener(private val activity: AdVisualizerActivity) : IUnityAdsLoadListener {
    override fun onUnityAdsAdLoaded(placementId: String?) {
        activity.runOnUiThread(AdShowTask(activity, 0))
    }

    override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
        activity.runOnUiThread(
            AdLoadFailureTask(activity, message, error),
        )
    }
}
