package app.transition

import coil.request.ImageResult

/**
 * An interface for executing transitions from a target's current drawable to a result.
 */
interface Transition {

    /**
     * Interface for creating [Transition] instances.
     */
    interface Factory {

        fun create(target: TransitionTarget, request: ImageResult): Transition

        /**
         * With this default, results are set directly with no crossfade unless another factory is
         * supplied.
         */
        companion object {
            /** The default factory for creating [Transition] instances. */
            @JvmField
            val DEFAULT_FACTORY = DrawableTransition.DrawableFactory()
        }
    }

    /** Executes the transition. */
    fun execute()
}
