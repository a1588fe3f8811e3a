package app.ui.listeners

import android.view.MenuItem

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class PlayerMenuItemListener(val activity: PlayerActivity) : n.U_2.a_2 {
    /**
     * The id is stored first, so applyMenuSelection runs with selectedMenuItemId already holding
     * this item.
     */
    override fun onMenuItemClick(item: MenuItem) {
        activity.selectedMenuItemId = item.itemId
        activity.applyMenuSelection()
    }
}
