/*
 * Forwards a thumbnail click to the owning PageAdapter's onPageClick with the position captured at
 * bind time.
 */
package app.adapters

import android.view.View

class PageClickListener(
    val adapter: PageAdapter,
    val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.onPageClick(position)
    }
}
