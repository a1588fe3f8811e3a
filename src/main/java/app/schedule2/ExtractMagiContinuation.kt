@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.schedule2

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Saves progress of extractMagi across suspensions: label marks the resume point, result the
 * delivered value, state a saved string.
 */
internal class ExtractMagiContinuation(private val extractor: VideoSnifferEs2, completion: kotlin.coroutines.Continuation<Any?>?) : ContinuationImpl(completion) {

    var state: String? = null
    var result: Result<Any?>? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flag the continuation as resumed before re-entering the state machine
        label = label or Int.MIN_VALUE

        return extractor.extractMagi(null, null, this)
    }
}
