/*
 * Forwards a tap to the owner adapter's onOpen callback with this row's progress.
 */
package app.home.adapters

import android.view.View

import com.belvidor.akiyama.data.models.content.ReadProgress

class ReadProgressClickListener(private val owner: ReadProgressAdapter, private val progress: ReadProgress): View.OnClickListener {
    override fun onClick(view: View) {
        owner.onOpen(progress)
    }
}
