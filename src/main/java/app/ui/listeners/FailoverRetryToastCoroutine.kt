/*
 * Shows the generic error message through the player activity when this suspend block is invoked,
 * ignoring the coroutine scope it receives.
 */
package app.ui.listeners

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope

internal class FailoverRetryToastCoroutine(private val activity: PlayerActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { activity.showResourceMessage(R.string.error_generic) }
}
