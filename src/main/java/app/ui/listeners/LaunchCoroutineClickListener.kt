/*
 * Each click launches playNextEpisode in a coroutine on the activity's lifecycle scope, which
 * cancels it once the activity is destroyed.
 */
package app.ui.listeners

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import kotlinx.coroutines.launch

class LaunchCoroutineClickListener(val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.lifecycleScope.launch {
            activity.playNextEpisode()
        }
    }
}
