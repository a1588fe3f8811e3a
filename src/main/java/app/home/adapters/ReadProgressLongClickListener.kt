/*
 * Forwards a long press to the owner's onDelete and returns true, so the press is consumed.
 */
package app.home.adapters

import android.view.View

import com.belvidor.akiyama.data.models.content.ReadProgress

class ReadProgressLongClickListener(private val owner: ReadProgressAdapter, private val progress: ReadProgress): View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        owner.onDelete(progress)
        return true
    }
}
