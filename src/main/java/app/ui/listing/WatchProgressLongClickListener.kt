/*
 * Turns a long press on a continue-watching item into a call to the adapter's onDetailClick. It
 * returns true so the press is consumed and no click follows.
 */
package app.ui.listing

import android.view.View
import com.belvidor.akiyama.data.models.content.WatchProgress

class WatchProgressLongClickListener(
    private val holder: ContinueWatchingAdapter,
    private val item: WatchProgress
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        holder.onDetailClick(item)
        return true
    }
}
