/*
 * A Boolean callback that does nothing, shared through one companion instance.
 */
package app.tv.home

class NoOpBooleanLambda : Function1<Boolean, Unit> {
    override fun invoke(boolean: Boolean): Unit {
        // The value is ignored.
    }

    companion object {
        val instance = NoOpBooleanLambda()
    }
}
