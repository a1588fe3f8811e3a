/*
 * Runnable that, for type 0, shows a text line in a PlayerActivity's first subtitle view when
 * subtitles are enabled and visible. Otherwise it clears all three subtitle views.
 */
package app.ui.listeners

import androidx.media3.common.text.Cue
import androidx.media3.ui.SubtitleView

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class SubtitleUpdateTask(
    val type: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {
    override fun run() {
        // Type 0 expects a PlayerActivity target and a String payload, and a mismatch throws
        // ClassCastException.
        when (type) {
            0 -> {
                val activity = target as PlayerActivity
                val text = payload as String

                val line1 = activity.findViewById<SubtitleView>(R.id.subtitleView1)
                val line2 = activity.findViewById<SubtitleView>(R.id.subtitleView2)
                val line3 = activity.findViewById<SubtitleView>(R.id.subtitleView3)
                // Both flags must be true for text to show. Lines two and three are left alone on
                // this path, so they keep whatever cues they already had.
                if (activity.subtitlesEnabled && activity.subtitlesVisible) {
                    // The text becomes a single Cue, with builder defaults for its position and
                    // size.
                    val builder = Cue.Builder()
                    builder.setText(text)
                    val cue = builder.build()
                    line1?.setCues(listOf(cue))
                } else {
                    line1?.setCues(emptyList<Cue>())
                    line2?.setCues(emptyList<Cue>())
                    line3?.setCues(emptyList<Cue>())
                }
            }
            else -> {
                // Stood for a Media3 UI listener that the minified build leaves unnamed.
                throw UnsupportedOperationException("unnamed library listener")
            }
        }
    }
}
