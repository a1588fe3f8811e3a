/*
 * Passes a result's drawable unchanged to the target, through onSuccess or onError depending on
 * the result type. DrawableFactory builds one of these for each request.
 */
package app.transition

import coil.request.ImageResult
import coil.request.SuccessResult
import coil.request.ErrorResult

/** A [Transition] that hands the result's drawable straight to the target. */
class DrawableTransition(
    private val target: TransitionTarget,
    private val request: ImageResult
) : Transition {

    override fun execute() {
        when (request) {
            is SuccessResult -> target.onSuccess(request.drawable)
            is ErrorResult -> target.onError(request.drawable)
        }
    }

    class DrawableFactory : Transition.Factory {

        override fun create(target: TransitionTarget, request: ImageResult): Transition {
            return DrawableTransition(target, request)
        }

        /**
         * The factory holds no state, so all instances are equal, and the class-based hash keeps
         * hashCode consistent with that.
         */
        override fun equals(other: Any?) = other is DrawableFactory

        override fun hashCode() = javaClass.hashCode()
    }
}
