/*
 * Handles a tap on a schedule item by opening DetailActivity with an Anime built from the item's
 * id, title and image, under the "anime-parcelable" extra. When Prefs.language is ENGLISH, the raw
 * id is used and the method returns early. For other languages, the Intent is built afterwards
 * from normalizedId.
 */
package app.schedule

import android.content.Intent
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.ScheduleAnime
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.schedule.ScheduleActivity

class ScheduleItemHandler(private val activity: ScheduleActivity) : (ScheduleAnime) -> Unit {
    override fun invoke(anime: ScheduleAnime) {
        val a = activity
        // The return at the end of this branch keeps a second Intent from being started for the
        // same tap.
        if (Prefs.language == AppLanguage.ENGLISH) {
            val tmdbKey = anime.id

            val intent = Intent(a, DetailActivity::class.java).apply {
                putExtra(
                    "anime-parcelable",
                    Anime(
                        id = tmdbKey,
                        title = anime.title,
                        image = anime.imageUrl,
                    )
                )
            }
            a.startActivity(intent)
            return
        }
        var normalizedId = anime.id
        if (Prefs.language == AppLanguage.ENGLISH) {
            // Drops a short trailing "-suffix" from the id
            val dash = normalizedId.lastIndexOf("-")
            // For example, "show-abc-12" has its last dash at index 8 and a length of 11. Since 11
            // - 8 = 3 ≤ 8, the id becomes "show-abc". A dash followed by more than seven
            // characters is kept.
            if (dash != -1 && normalizedId.length - dash <= 8) {
                normalizedId = normalizedId.substring(0, dash)
            }
        }
        val intent = Intent(a, DetailActivity::class.java).apply {
            putExtra(
                "anime-parcelable",
                Anime(
                    id       = normalizedId,
                    title    = anime.title,
                    image = anime.imageUrl,
                )
            )
        }
        a.startActivity(intent)
    }
}
