/*
 * On any click, launches a coroutine in the activity's lifecycle scope that calls
 * PlayPreviousEpisode(activity); the clicked view is ignored.
 */
package app.ui.listeners

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import kotlinx.coroutines.launch

internal class SubtitleButtonClickListener(
    private val activity: PlayerActivity
) : View.OnClickListener {

    override fun onClick(v: View) {

        activity.lifecycleScope.launch {

            PlayPreviousEpisode(activity)

        }

    }

}
