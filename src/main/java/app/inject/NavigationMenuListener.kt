package app.inject

import J6.k_2

import O1.A_2
import O1.E_2
import O1.c_2
import O1.i

import android.view.Menu

import java.lang.ref.WeakReference

/**
 * Holds the navigation view weakly, so this listener does not keep it alive.
 */
class NavigationMenuListener(
    val navViewRef: WeakReference<k_2>,
    navController: E_2
) : i.b_2 {

    val navController: i = navController

    override fun a(
        controller: i,
        destination: A_2
    ) {
        val navView = navViewRef.get()
        // Once the view has been collected, the listener removes itself from navController.r and
        // leaves the menu alone.
        if (navView == null) {
            navController.r.remove(this)
            return
        }
        // Destinations of type c_2 leave the menu unchanged.
        if (destination is c_2) {
            return
        }

        // Check each menu item whose id belongs to the destination or one of its parents.
        val menu: Menu = navView.menu
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (destination.containsDestinationId(item.itemId)) {
                item.isChecked = true
            }
        }
    }

}
