/*
 * Forwards a click to the given ContentAdapter's onItemClick with the item captured at
 * construction.
 */
package app.home.adapters

import android.view.View
import com.belvidor.akiyama.data.models.content.MainScreenContent

class MainScreenItemClickListener(
    private val adapter: ContentAdapter,
    private val item: MainScreenContent
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.onItemClick(item)
    }
}
