package app.core

import app.media.source.LoadInfo
import app.media.source.MediaData
import app.media.util.ListenerSet
import app.player.Player
import app.player.analytics.PlayerListener
import app.player.util.ListenerList
import java.util.regex.Pattern

class TaskCallback : ListenerSet.Event, ListenerList.Event {
    // Selects which listener event this instance dispatches
    val kind: Int

    /**
     * Constructor arguments are not stored; only kind is kept.
     */
    constructor() {
        kind = 2
    }

    constructor(eventInfo: PlaybackListener.EventInfo, loadInfo: LoadInfo, mediaData: MediaData) {
        kind = 0
    }

    constructor(eventInfo: PlayerListener.EventInfo, value: String) {
        kind = 3
    }

    /**
     * Kinds 0 and 3 only cast the listener: a wrong type throws ClassCastException, otherwise
     * nothing is called.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            0 -> listener as PlaybackListener
            2 -> (listener as Player.Listener).onRefresh()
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
            // The pattern is compiled on every call; replacement uses Matcher syntax, where $n
            // inserts group n and a backslash escapes.
            val pattern = Pattern.compile(regex)
            return pattern.matcher(input).replaceAll(replacement)
        }
    }
}
