/*
 * Acts as a listener event for both ExoPlayer and media3 listener sets; the constructor used fixes
 * kind, and kind decides the dispatch in invoke. Only kind 2, from the no-argument constructor,
 * calls anything: onRenderedFirstFrame on a media3 Player.Listener. Kinds 0 and 3 just cast the
 * listener and drop their constructor arguments. A static helper compiles a pattern and replaces
 * every match.
 */
package app.core

import androidx.media3.common.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener as PlayerListener
import androidx.media3.common.util.ListenerSet as ListenerList
import java.util.regex.Pattern

class TaskCallback : ListenerSet.Event<Any>, ListenerList.Event<Any> {
    // Selects which listener event this instance dispatches
    val kind: Int

    constructor() {
        kind = 2
    }

    constructor(eventInfo: AnalyticsListener.EventTime, loadInfo: LoadEventInfo, mediaData: MediaLoadData) {
        kind = 0
    }

    constructor(eventInfo: PlayerListener.EventTime, value: String) {
        kind = 3
    }

    override fun invoke(listener: Any) {
        when (kind) {
            0 -> listener as AnalyticsListener
            2 -> (listener as Player.Listener).onRenderedFirstFrame()
            else -> listener as PlayerListener
        }
    }

    companion object {
        @JvmStatic
        fun replaceAll(
            regex: String,
            patternName: String,
            input: String,
            replacement: String,
            resultName: String,
        ): String {
            // The pattern is compiled anew on every call. The replacement follows Matcher syntax,
            // so "$1" inserts the first group and a literal dollar sign must be escaped.
            val pattern = Pattern.compile(regex)
            return pattern.matcher(input).replaceAll(replacement)
        }
    }
}
