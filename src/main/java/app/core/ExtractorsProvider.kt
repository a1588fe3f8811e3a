package app.core

import app.media.extractor.Extractor
import app.media.extractor.ExtractorsFactory
import app.media.extractor.stream.StreamExtractor
import app.media.util.ListenerSet
import app.player.analytics.PlayerListener
import app.player.util.ListenerList
import java.util.regex.Matcher
import java.util.regex.Pattern

class ExtractorsProvider : ListenerSet.Event, ExtractorsFactory, ListenerList.Event {
    // Selects which listener event this instance dispatches
    val kind: Int

    /**
     * kind 0 dispatches to PlaybackListener and kind 3 to PlayerListener; the other arguments are
     * not stored.
     */
    constructor(eventInfo: PlaybackListener.EventInfo, index: Int, first: Long, second: Long) {
        kind = 0
    }

    constructor(eventInfo: PlayerListener.EventInfo, index: Int) {
        kind = 3
    }

    override fun createExtractors(): Array<Extractor> {
        // A fresh StreamExtractor on each call, so no extractor instance is shared between loads.
        return arrayOf<Extractor>(StreamExtractor())
    }

    override fun invoke(listener: Any?) {
        when (kind) {
            0 -> listener as PlaybackListener
            else -> listener as PlayerListener
        }
    }

    companion object {
        @JvmStatic
        fun matcher(
            regex: String,
            patternName: String,
            value: String,
            valueName: String,
            input: String,
        ): Matcher {
            // The matcher has not been run yet; the caller must call find or matches before
            // reading groups.
            val pattern = Pattern.compile(regex)
            return pattern.matcher(input)
        }
    }
}
