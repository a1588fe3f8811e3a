package app.core

import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.ts.TsExtractor
import com.google.android.exoplayer2.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener as PlayerListener
import androidx.media3.common.util.ListenerSet as ListenerList
import java.util.regex.Matcher
import java.util.regex.Pattern

class ExtractorsProvider : ListenerSet.Event<Any>, ExtractorsFactory, ListenerList.Event<Any> {
    // Selects which listener event this instance dispatches
    val kind: Int

    /**
     * kind 0 dispatches to AnalyticsListener and kind 3 to PlayerListener; the other arguments are
     * not stored.
     */
    constructor(eventInfo: AnalyticsListener.EventTime, index: Int, first: Long, second: Long) {
        kind = 0
    }

    constructor(eventInfo: PlayerListener.EventTime, index: Int) {
        kind = 3
    }

    override fun createExtractors(): Array<Extractor> {
        // A fresh TsExtractor on each call, so no extractor instance is shared between loads.
        return arrayOf<Extractor>(TsExtractor())
    }

    override fun invoke(listener: Any) {
        when (kind) {
            0 -> listener as AnalyticsListener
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
