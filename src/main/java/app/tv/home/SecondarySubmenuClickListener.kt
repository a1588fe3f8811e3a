package app.tv.home

import android.view.View

/**
 * Opens the second submenu of the TV language menu: the main menu is hidden, the submenu shown and
 * its first option focused.
 */
class SecondarySubmenuClickListener(
    private val mainMenu: View,
    private val submenu: View,
    private val firstOption: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        mainMenu.visibility = View.GONE
        submenu.visibility = View.VISIBLE
        firstOption.requestFocus()
    }
}
