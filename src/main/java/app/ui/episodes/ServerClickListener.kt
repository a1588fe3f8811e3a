/*
 * Forwards a row tap to the adapter's onServerClick, using the server and position captured when
 * the row was bound.
 */
package app.ui.episodes

import android.view.View

import com.belvidor.akiyama.data.models.content.Server

/** OnClickListener for [ServerAdapter]. */
internal class ServerClickListener(
    private val adapter: ServerAdapter,
    private val item: Server,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) { adapter.onServerClick(item, position) }
}
