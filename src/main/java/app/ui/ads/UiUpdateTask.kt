/*
 * The kind picks one of four UI jobs: showing the ad error message, rebuilding an activity's
 * options menu, reporting failure to a DeviceLimitManager callback, or refreshing watched state in
 * downloaded episodes. target must match the type cast for its kind.
 */
package app.ui.ads

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.DeviceLimitManager
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodesActivity
import kotlinx.coroutines.launch

class UiUpdateTask(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val act = target as AdVisualizerActivity
                // The message text is read through the context LocaleHelper.onAttach returns, not
                // through act itself.
                val lc = LocaleHelper.onAttach(act)
                // The indicator and message stay shown while the content and continue button are
                // hidden, leaving no way to continue from this state.
                act.binding.loadingIndicator.visibility = View.VISIBLE
                act.binding.messageText.visibility = View.VISIBLE
                act.binding.messageText.text = lc.getString(R.string.bypass_pass_ad_error)
                act.binding.contentContainer.visibility = View.GONE
                act.binding.continueButton.visibility = View.GONE
            }
            1 -> {
                val activity = target as ComponentActivity
                activity.invalidateMenu()
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                DeviceLimitManager.notifyFailure(target as (Boolean, org.json.JSONObject) -> Unit)
            }
            else -> {
                val activity = target as DownloadedEpisodesActivity
                // Without an animeId there is nothing to refresh, so the task returns early.
                val animeId = activity.animeId ?: return
                // lifecycleScope cancels the refresh if the activity is destroyed before it
                // finishes.
                activity.lifecycleScope.launch {
                    activity.refreshWatchedState(animeId)
                }
            }
        }
    }
}
