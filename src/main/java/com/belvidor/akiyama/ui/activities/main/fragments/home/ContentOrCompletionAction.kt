/*
 * Casts both target and arg according to kind, so callers must pair them. Kind 0 needs a
 * HomeFragment and a MainScreenContent. Other kinds need a JobFuture and a nullable Throwable. Any
 * mismatch throws ClassCastException.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import com.belvidor.akiyama.data.models.content.MainScreenContent
import futures.JobFuture
import java.util.concurrent.CancellationException

/**
 * Handles two patterns:
 * - kind 0: onClick ImageClickCallback
 * - other kinds: job completion handler that settles the underlying future
 */
class ContentOrCompletionAction(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val content = arg as MainScreenContent
                HomeFragment.navigateToContent(target as HomeFragment, content)
            }
            else -> {
                val cause = arg as Throwable?
                val cont = target as JobFuture
                // A null cause means normal completion, and by then the future must already hold a
                // result, or an IllegalArgumentException is thrown.
                if (cause == null) {
                    if (!cont.future.isDone) {
                        throw IllegalArgumentException("Failed requirement.")
                    }
                } else if (cause is CancellationException) {
                    cont.future.cancel(true)
                } else {
                    // One level of wrapping is removed when present, so the future reports the
                    // inner exception.
                    cont.future.setException(cause.cause ?: cause)
                }
            }
        }
    }
}
