/*
 * Crossfades an image result into a target. CrossfadeFactory picks the transition for each result:
 * error results and memory-cache hits go to DrawableTransition, which shows the drawable with no
 * animation, and other successes get a CrossfadeTransition. That transition builds a
 * CrossfadeDrawable from the target's current drawable to the result's drawable, then passes it to
 * the target's onSuccess or onError callback.
 */
package app.transition

import coil.request.ImageResult
import coil.request.SuccessResult
import coil.request.ErrorResult
import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable

/** A [Transition] that crossfades from the current drawable to the new drawable. */
class CrossfadeTransition(
    private val target: TransitionTarget,
    private val request: ImageResult,
    private val durationMillis: Int,
    private val fadeEnabled: Boolean
) : Transition {

    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun execute() {
        // The fifth argument is false only for a success result whose isPlaceholderCached is true,
        // and true for every other result.
        val transitionResult = CrossfadeDrawable(
            target.drawable, request.drawable, request.request.scale,
            durationMillis, request !is SuccessResult || !request.isPlaceholderCached, fadeEnabled)
        when (request) {
            is SuccessResult -> target.onSuccess(transitionResult)
            is ErrorResult -> target.onError(transitionResult)
        }
    }

    class CrossfadeFactory(
        private val durationMillis: Int = 100
    ) : Transition.Factory {

        /**
         * This is fixed at false, so every CrossfadeTransition this factory creates gets
         * fadeEnabled = false.
         */
        private val fadeEnabled: Boolean = false

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, request: ImageResult): Transition {
            return when {
                request !is SuccessResult ||
                    request.dataSource == DataSource.MEMORY_CACHE -> DrawableTransition(target, request)
                else -> CrossfadeTransition(target, request, durationMillis, fadeEnabled)
            }
        }

        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                // Two factories are equal when their settings match, and hashCode uses the same
                // two fields.
                other is CrossfadeFactory -> durationMillis == other.durationMillis && fadeEnabled == other.fadeEnabled
                else -> false
            }
        }

        override fun hashCode(): Int {
            // For the default duration of 100, this gives 31 * 100 + 1237 (the hash of false) =
            // 4337.
            return 31 * durationMillis + fadeEnabled.hashCode()
        }
    }
}
