@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.schedule2

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Saves progress of extractMp4upload across suspensions: label marks the resume point, result
 * holds the value delivered on resume.
 */
internal class ExtractMp4uploadContinuation(private val extractor: VideoSnifferEs2, completion: kotlin.coroutines.Continuation<Any?>?) : ContinuationImpl(completion) {

    var result: Result<Any?>? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flag the continuation as resumed before re-entering the state machine
        label = label or Int.MIN_VALUE

        // The suspend function is entered in its compiled form, with this continuation as its last argument.
        @Suppress("UNCHECKED_CAST")
        val entry = extractor::extractMp4upload as (android.content.Context?, String?, kotlin.coroutines.Continuation<Any?>) -> Any?
        return entry(null, null, this)
    }
}
