/*
 * Extends Media3's default load error policy in two ways. Media loads get a minimum of 5 retries,
 * and other data types keep the default minimum. When Prefs.reduceBuffering is set, 5 more retries
 * are added on top of either. Errors that look like dropped connections get fixed doubling delays
 * for their first five occurrences; every other error, and any later occurrence, uses the default
 * delay.
 */
package com.belvidor.akiyama.ui.activities.player

import androidx.media3.common.C
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.belvidor.akiyama.data.utils.Prefs
import kotlin.math.min

/**
 * Allows more retries for media loads and retries dropped connections with a short exponential backoff.
 */
class ErrorRetryPolicy : DefaultLoadErrorHandlingPolicy() {

    override fun getMinimumLoadableRetryCount(dataType: Int): Int {
        val baseCount = if (dataType == C.DATA_TYPE_MEDIA) 5 else super.getMinimumLoadableRetryCount(dataType)
        // With reduceBuffering on, a media load allows 5 + 5 = 10 retries.
        return if (Prefs.reduceBuffering) baseCount + 5 else baseCount
    }

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val ex = loadErrorInfo.exception

        // Detect unexpected end-of-stream and connection reset disconnects
        val isUnexpectedEof = ex is java.io.EOFException ||
                ex.message?.contains("unexpected end of stream", ignoreCase = true) == true ||
                ex.cause is java.io.EOFException ||
                ex.cause?.cause is java.io.EOFException ||
                ex.message?.contains("Connection reset", ignoreCase = true) == true

        if (isUnexpectedEof) {
            val errorCount = loadErrorInfo.errorCount
            // errorCount includes the current failure, so it starts at 1 and the shift below is
            // never negative; for example, error 3 gives 1000 * 4 = 4000 ms.
            if (errorCount <= 5) {
                // Exponential backoff: 1s, 2s, 4s, 8s, 16s
                val delayMs = 1000L * (1L shl (errorCount - 1))
                return min(delayMs, 16000L)
            }
        }

        // Reached for non-disconnect errors and from the sixth disconnect onward.
        return super.getRetryDelayMsFor(loadErrorInfo)
    }
}
