/*
 * Sends a click on a schedule tile to the adapter's onAnimeClick, passing the entry bound when the
 * listener was created.
 */
package app.ui.listing

import android.view.View
import com.belvidor.akiyama.data.models.content.ScheduleAnime

class ScheduleClickListener(val owner: ScheduleAdapter, val anime: ScheduleAnime) : View.OnClickListener {
    override fun onClick(v: View) = owner.onAnimeClick(anime)
}
