package app.tv.home

import com.belvidor.akiyama.data.models.content.ScheduleAnime

/**
 * A focused schedule card shows its anime in the detail panel.
 */
class AnimeClickHandler(private val fragment: ScheduleFragment) : (ScheduleAnime, Int) -> Unit {
    override fun invoke(anime: ScheduleAnime, position: Int) {
        fragment.showAnime(anime)
    }
}
