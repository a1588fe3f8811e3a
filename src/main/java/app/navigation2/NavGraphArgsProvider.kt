/*
 * Saves the host fragment's graph id into saved state under a fixed key; an id of 0 saves an empty
 * bundle instead.
 */
package app.navigation2

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.savedstate.SavedStateRegistry

class NavGraphArgsProvider(private val fragment: NavHostFragment) : SavedStateRegistry.SavedStateProvider {
    override fun saveState(): Bundle {
        val graphId = fragment.graphId
        return if (graphId != 0) {
            bundleOf("android-support-nav:fragment:graphId" to graphId)
        } else Bundle.EMPTY
    }
}
