/*
 * Popup menu listener that stores the clicked item's id on the player activity before asking it to
 * apply the selection.
 */
package app.ui.listeners

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class PlayerMenuItemListener(val activity: PlayerActivity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.selectedMenuItemId = item.itemId
        activity.applyMenuSelection()
        return true
    }
}
