/*
 * Looks up manga details for a read-progress entry and passes them to onResult on the main
 * dispatcher. A null fetch or an exception in the try block passes null instead.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.ReadProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.fetchMangaChaptersAndOpen(progress: ReadProgress, onResult: (Anime?) -> Unit) {
    try {
        val mangaData = latestAnimeRepository.fetchMangaInfoEng3(progress.mangaId)
        if (mangaData != null) {

            // Title and image come from the saved progress, overriding the fetched values, and
            // type is forced to Manga.
            val updatedManga = mangaData.copy(
                title = progress.mangaTitle,
                image = progress.image,
                type = "Manga"
            )
            withContext(Dispatchers.Main) {
                onResult(updatedManga)
            }
        } else {
            withContext(Dispatchers.Main) { onResult(null) }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { onResult(null) }
    }
}
