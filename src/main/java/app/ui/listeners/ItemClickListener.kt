/*
 * Click listener that hands its bound server item to the owning adapter's onItemClick.
 */
package app.ui.listeners

import android.view.View

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class ItemClickListener(
    val owner: PlayerActivity.ServerAdapter,
    val item: PlayerActivity.ServerItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.onItemClick(item)
    }
}
