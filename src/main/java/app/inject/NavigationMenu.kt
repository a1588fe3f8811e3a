package app.inject

import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

/**
 * Walks from this destination up through its parents, and stops at the first node whose id
 * equals id.
 */
fun NavDestination.containsDestinationId(id: Int): Boolean {
    return hierarchy
        .any { it.id == id }
}
