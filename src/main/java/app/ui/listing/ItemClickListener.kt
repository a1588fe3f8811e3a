/*
 * Passes a click to adapter.onItemClick with the MainScreenContent item given at construction.
 */
package app.ui.listing

import android.view.View
import com.belvidor.akiyama.data.models.content.MainScreenContent

class ItemClickListener(
    private val adapter: EpisodeAdapter2,
    private val item: MainScreenContent,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.onItemClick.invoke(item)
    }
}
