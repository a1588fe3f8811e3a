/*
 * Runs VideoSnifferEs2.followRedirects on the captured url when started as a suspend lambda over a
 * CoroutineScope, and returns its result unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.schedule2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class ExtractVidhideUrlLambda(private val url: String, completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit?> {
        // create carries url into a new instance tied to the caller's completion.
        return ExtractVidhideUrlLambda(url, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        // The instance built by create starts immediately, with Unit as its first result.
        return (create(p1, p2) as ExtractVidhideUrlLambda).invokeSuspend((kotlin.Result.success(Unit)))
    }
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure result is rethrown instead of reaching followRedirects.
        result.getOrThrow()
        return app.schedule2.VideoSnifferEs2.followRedirects(url)
    }
}
