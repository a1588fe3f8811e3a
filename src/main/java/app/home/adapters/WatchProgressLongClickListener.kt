/*
 * Forwards a long press to the owner's onItemLongClick with its item and returns true, so the
 * press is consumed.
 */
package app.home.adapters

import android.view.View

import com.belvidor.akiyama.data.models.content.WatchProgress

class WatchProgressLongClickListener(private val owner: WatchProgressAdapter, private val item: WatchProgress): View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        owner.onItemLongClick(item)
        return true
    }
}
