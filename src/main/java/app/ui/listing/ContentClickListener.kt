/*
 * Forwards a click on a content card to the adapter's onContentClick, passing the item captured
 * when the card was bound.
 */
package app.ui.listing

import android.view.View
import com.belvidor.akiyama.data.models.content.MainScreenContent

class ContentClickListener(val adapter: ContentAdapter, val content: MainScreenContent) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onContentClick(content)
    }
}
