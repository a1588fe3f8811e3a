/*
 * Passes a click on a home card to the adapter's onItemClick, with the content item captured at
 * bind time.
 */
package app.ui.listing

import android.view.View
import com.belvidor.akiyama.data.models.content.MainScreenContent

class MainContentClickListener(
    private val adapter: MainContentAdapter2,
    private val item: MainScreenContent
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onItemClick(item)
    }
}
