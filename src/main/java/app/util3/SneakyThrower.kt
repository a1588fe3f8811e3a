/*
 * A failure handler that never returns a value; it rethrows every failure.
 */
package app.util3

import failure.Failure
import failure.FailureHandler

class SneakyThrower<T> : FailureHandler<T> {
    // Rethrows the failure unchanged.
    override fun handle(failure: Failure): T {
        throw failure
    }
}
