package app.tv.home

import com.belvidor.akiyama.data.models.content.Anime
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body of the schedule's watchlist toggle: adds the anime to the favourites or removes it.
 */
class ToggleWatchlistCoroutine(
    private val add: Boolean,
    private val fragment: ScheduleFragment,
    private val anime: Anime,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (add) {
            fragment.favoritesRepository.addFavorite(anime)
        } else {
            fragment.favoritesRepository.removeFavorite(anime)
        }
    }
}
