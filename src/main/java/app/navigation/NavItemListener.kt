/*
 * Turns a bottom navigation menu selection into a navigation call on the controller held by the
 * view's selection listener. Reselecting the current item only notifies the reselect listener. For
 * other items, the animation set depends on what the current graph finds for the item id. Items
 * outside the secondary category also pop back with state saved. A destination that cannot be
 * found is logged instead of thrown.
 */
package app.navigation

import com.belvidor.akiyama.R
import J6.k_2
import O1.A_2
import O1.C_2
import O1.G_2
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView

public class NavItemListener(navView: BottomNavigationView) : MenuBuilder.Callback {

    val navView: k_2 = navView

    override fun onMenuModeChange(menu: MenuBuilder) {}

    /**
     * Called when a menu item is selected.
     *
     * @param item The menu item that was selected.
     *
     * @return False once the navigation reached the item's destination, otherwise true.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {

        val view = navView
        // A reselected item needs no navigation; the reselect listener is told of it
        if (view.f != null && item.itemId == view.selectedItemId) {
            (view.f as NavigationBarView.OnItemReselectedListener).onNavigationItemReselected(item)
            return true
        }
        val selectedListener = view.e
        if (selectedListener != null) {

            val navController = (selectedListener as R1.a_2).a
            val currentGraph = navController.f()!!.b!!

            val enterAnim: Int
            val exitAnim: Int
            val popEnterAnim: Int
            val popExitAnim: Int

            if (currentGraph.B(item.itemId, true) is O1.a_2.a_3) {
                enterAnim = R.anim.nav_default_enter_anim
                exitAnim = R.anim.nav_default_exit_anim
                popEnterAnim = R.anim.nav_default_pop_enter_anim
                popExitAnim = R.anim.nav_default_pop_exit_anim
            } else {
                enterAnim = 2130837561
                exitAnim = 2130837562
                popEnterAnim = 2130837563
                popExitAnim = 2130837564
            }

            val popUpTo: Int
            val popUpToSaveState: Boolean
            // Menu.CATEGORY_SECONDARY is 0x00030000. An item whose order has none of those bits
            // gets a popUpTo target and saved state; the rest get -1 and no saving.
            if ((item.order and Menu.CATEGORY_SECONDARY) == 0) {
                popUpTo = C_2.a_2.a(navController.g()).s
                popUpToSaveState = true
            } else {
                popUpTo = -1
                popUpToSaveState = false
            }

            val navOptions = G_2(
                true, true, popUpTo, false, popUpToSaveState,
                enterAnim, exitAnim, popEnterAnim, popExitAnim
            )

            try {
                navController.j(item.itemId, navOptions)
                // Only a destination matching the item counts as reached
                val destination = navController.f() ?: return true
                if (!R1.c_2.a(destination, item.itemId)) {
                    return true
                }
            } catch (e: IllegalArgumentException) {
                // An id that cannot be reached from the current destination throws
                // IllegalArgumentException. The log names the item and the current destination,
                // and the selection returns true.
                val itemId = item.itemId
                Log.i(
                    "NavigationUI", "Ignoring onNavDestinationSelected for MenuItem " +
                            A_2.a_2.a(navController.a, itemId) + " as it cannot be found from the " +
                            "current destination " + navController.f(), e
                )
                return true
            }
        }
        // Reached both after a matching destination and when no selection listener is set, so a
        // missing listener also returns false.
        return false
    }
}
