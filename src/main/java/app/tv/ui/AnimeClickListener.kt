/*
 * Opens a further details screen for a clicked anime, passing the anime in the intent's "anime"
 * extra.
 */
package app.tv.ui

import android.content.Intent
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class AnimeClickListener(
    private val activity: TvDetailsActivity
) : (Anime) -> Unit {

    override fun invoke(anime: Anime) {
        // Targets the same activity class, so each click stacks another details screen.
        val intent = Intent(activity, TvDetailsActivity::class.java)
        intent.putExtra("anime", anime)
        activity.startActivity(intent)
    }
}
