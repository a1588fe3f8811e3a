package app.ui.listeners

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Launched as a coroutine block; the message appears before the switch, so it is shown even if
 * selectServer throws or takes time.
 */
internal class FailoverRetryCoroutine(
    private val activity: PlayerActivity,
    private val server: Server,
    private val servers: List<Server>,
    private val defaultIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.showResourceMessage(R.string.loading)
        // Keeps the server's own position in the list when it is there, else the given index
        val idx = servers.indexOf(server).let { if (it == -1) null else it } ?: defaultIndex
        activity.selectServer(server, idx, false)
    }
}
