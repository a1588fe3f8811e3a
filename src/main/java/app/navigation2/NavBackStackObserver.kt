/*
 * Registers the observer that navigator.i builds from resultHandler on the registry of the owner
 * returned by fragment.p(), after calling b() on that owner. This happens only when the entry is
 * non-null and no pair in navigator.g has fragment.J as its first value. The callback always
 * returns Unit.
 */
package app.navigation2

import O1.ResultHandler
import androidx.fragment.app.n_2
import androidx.lifecycle.s_2
import androidx.lifecycle.y_2
import androidx.lifecycle.z_2
import androidx.navigation.fragment.a_2
import kotlin.jvm.internal.Lambda

class NavBackStackObserver(
    val navigator: a_2,
    val fragment: n_2,
    val resultHandler: ResultHandler,
) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(entry: Any?): Any {
        val owner = entry as z_2?
        val navEntryId = fragment.J
        // Only observe the view lifecycle when the navigator's list holds no pair for this fragment
        val isNavEntryNotExist = navigator.g.none { (first) -> first == navEntryId }

        if (owner != null && isNavEntryNotExist) {
            val fragmentViewLifecycleOwner = fragment.p()

            fragmentViewLifecycleOwner.b()

            val fragmentViewLifecycleRegistry = fragmentViewLifecycleOwner.e

            // Enum comparison: a state ordered before CREATED gives a negative result, so no
            // observer is added then.
            if (fragmentViewLifecycleRegistry.d.compareTo(s_2.b_2.CREATED) >= 0) {
                val observer = navigator.i(resultHandler) as y_2

                fragmentViewLifecycleRegistry.a(observer)
            }
        }
        return Unit
    }
}
