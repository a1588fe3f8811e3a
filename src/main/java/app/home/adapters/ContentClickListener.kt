package app.home.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.ui.listing.MainScreenAdapter

import com.belvidor.akiyama.data.models.content.MainScreenContent

/**
 * kind chooses the owner type. With 0 the owner must be a ContentAdapter, and with any other value
 * a MainScreenAdapter. A mismatched owner throws ClassCastException on click.
 */
class ContentClickListener(private val owner: RecyclerView.Adapter<*>, private val item: MainScreenContent, private val kind: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as ContentAdapter).onItemClick(item)
            else -> (owner as MainScreenAdapter).onItemClick(item)
        }
    }
}
