/*
 * Opens TvDetailsActivity for a tapped schedule entry, passing an Anime built from the entry's id,
 * title and image under the "anime" extra. The activity is started from the schedule fragment's
 * context.
 */
package app.tv.home

import android.content.Intent
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.ScheduleAnime
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity

class ScheduleItemClickHandler(private val fragment: ScheduleFragment) : (ScheduleAnime) -> Unit {
    override fun invoke(anime: ScheduleAnime) {
        // With English as the app language the entry's id is passed unchanged and the method
        // returns at once.
        if (Prefs.language == AppLanguage.ENGLISH) {
            fragment.startActivity(
                Intent(
                    fragment.requireContext(), TvDetailsActivity::class.java
                ).putExtra("anime", Anime(anime.id, anime.title, anime.imageUrl))
            )
            return
        }

        var baseId = anime.id
        if (Prefs.language == AppLanguage.ENGLISH) {
            val lastDash = baseId.lastIndexOf("-")
            // Drop a trailing "-suffix" of at most 8 characters, dash included
            if (lastDash != -1 && baseId.length - lastDash <= 8) {
                baseId = baseId.substring(0, lastDash)
            }
        }

        // Other languages reach this point and open the same activity with baseId as the id.
        val details = Anime(baseId, anime.title, anime.imageUrl)
        fragment.startActivity(
            Intent(
                fragment.requireContext(), TvDetailsActivity::class.java
            ).putExtra("anime", details)
        )
    }
}
