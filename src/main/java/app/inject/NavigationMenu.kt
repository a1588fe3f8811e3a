package app.inject

import O1.A_2
import O1.z_2

/**
 * Walks from this destination through z_2.a until it yields null, and stops at the first node
 * whose s equals id.
 */
fun A_2.containsDestinationId(id: Int): Boolean {
    return generateSequence(this, z_2.a)
        .any { it.s == id }
}
