/*
 * Callback that takes a Boolean, ignores it and returns Unit.
 */
package app.adapters

internal object NoOpBooleanLambda : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {}
}
