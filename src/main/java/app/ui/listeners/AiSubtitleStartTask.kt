/*
 * Extracts an audio URL from the given video URL on the IO dispatcher, then switches to the main
 * dispatcher. On success it starts AI subtitles with that URL and asks the controller, if present,
 * to prebuffer it. When extraction returns null it sets playWhenReady so playback continues,
 * resets the AI subtitle state and shows an error. It then turns the feature off, stores that in
 * Prefs and refreshes the toggle button.
 */
package app.ui.listeners

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AiSubtitleStartTask(
    private val activity: PlayerActivity,
    private val url: String
) {

    suspend fun run() {

        val audioUrl = withContext(Dispatchers.IO) {

            AudioExtractCoroutine(
                activity,
                url
            ).extract()

        }

        withContext(Dispatchers.Main) {

            if (audioUrl != null) {

                activity.startAiSubtitles(audioUrl)

                activity.aiSubtitleController?.startPrebuffering(audioUrl)

            } else {

                activity.player?.playWhenReady = true

                activity.resetAiSubtitles()

                activity.showMessage(
                    "Error preparando audio para subs IA"
                )

                // The flag is cleared before Prefs reads it, so the stored value is always false
                // on this path.
                activity.aiSubtitlesActive =
                    false

                Prefs.setAiSubtitlesActive(
                    activity.aiSubtitlesActive
                )

                activity.updateAiSubtitlesButton(
                    activity
                        .controlsView
                        ?.findViewById(
                            R.id.exo_ai_subs
                        )
                )

            }

        }

    }

}
