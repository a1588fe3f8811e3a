/*
 * Routes a card click to the right adapter callback, chosen by a numeric type, by casting both the
 * owner and the item.
 */
package app.adapters

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.schedule.ScheduleAdapter
import app.ui.listing.ContinueWatchingAdapter
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.ScheduleAnime
import com.belvidor.akiyama.data.models.content.WatchProgress

class ItemClickListener(
    val owner: RecyclerView.Adapter<*>,
    val item: Parcelable,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            // Type 0 comes from AnimeAdapter. Type 1 expects a ScheduleAdapter. Every other value
            // is treated as continue-watching, so an unexpected code fails at the cast.
            0 -> (owner as AnimeAdapter).onAnimeClick(item as Anime)
            1 -> (owner as ScheduleAdapter).onItemClick(item as ScheduleAnime)
            else -> (owner as ContinueWatchingAdapter).onResumeClick(item as WatchProgress)
        }
    }
}
