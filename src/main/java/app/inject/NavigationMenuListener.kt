package app.inject

import com.google.android.material.navigation.NavigationBarView

import androidx.navigation.FloatingWindow
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import android.os.Bundle

import android.view.Menu

import java.lang.ref.WeakReference

/**
 * Holds the navigation view weakly, so this listener does not keep it alive.
 */
class NavigationMenuListener(
    val navViewRef: WeakReference<NavigationBarView>,
    navController: NavController
) : NavController.OnDestinationChangedListener {

    val navController: NavController = navController

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        val navView = navViewRef.get()
        // Once the view has been collected, the listener removes itself from navController and
        // leaves the menu alone.
        if (navView == null) {
            navController.removeOnDestinationChangedListener(this)
            return
        }
        // Floating destinations (dialogs) leave the menu unchanged.
        if (destination is FloatingWindow) {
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
