package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.models.content.MangaEng3HomeResponse
import javax.inject.Singleton

@Singleton
class LatestAnimeRepository {

    /**
     * Null means no response is held.
     */
    private var mangaHomeEng3: MangaEng3HomeResponse? = null

    // Maps the latest manga updates to main screen entries, linking to the series page
    // derived from the cover when possible and to the item's own link otherwise.
    suspend fun getLatestMangaEng3(forceRefresh: Boolean): List<MainScreenContent> {
        checkCacheValidity()
        // Drop the held response before fetching, so a forced refresh begins with nothing held.
        if (forceRefresh) mangaHomeEng3 = null
        // A null fetch result gives an empty list, so callers never receive null.
        val home = fetchMangaHomeEng3() ?: return emptyList()
        return home.latest_updates.map { item ->
            MainScreenContent(
                link = mangaSeriesUrlFromCover(item.cover) ?: item.link,
                episode = item.chapter,
                title = item.title,
                cover = item.cover,
                timeLabel = item.time,
                type = MainScreenContentType.Manga
            )
        }
    }

}
