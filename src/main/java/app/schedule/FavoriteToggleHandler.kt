/*
 * Turns a favorite toggle on a schedule item into a repository write: it builds an Anime from the
 * item, with the id passed through ScheduleActivity.normalizeKey. It then adds or removes that
 * Anime in the activity's favoritesRepository, depending on isFav.
 */
package app.schedule

import androidx.lifecycle.lifecycleScope
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.ScheduleAnime
import com.belvidor.akiyama.ui.activities.schedule.ScheduleActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavoriteToggleHandler(private val activity: ScheduleActivity) :
    (ScheduleAnime, Boolean) -> Unit {
        override fun invoke(anime: ScheduleAnime, isFav: Boolean) {
            val a = activity
            val normalizedId = ScheduleActivity.normalizeKey(anime.id)
            val persistAnime = Anime(id = normalizedId, title = anime.title, image = anime.imageUrl)
            // The write runs on Dispatchers.IO in lifecycleScope and is not awaited, so invoke
            // returns before the repository call finishes.
            a.lifecycleScope.launch(Dispatchers.IO) {
                if (isFav) a.favoritesRepository.addFavorite(persistAnime)
                else       a.favoritesRepository.removeFavorite(persistAnime)
            }
        }
    }
