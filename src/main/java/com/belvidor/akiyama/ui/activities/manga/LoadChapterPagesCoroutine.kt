/*
 * Fetches the page names for one chapter and publishes them with a load state on the view model.
 * The fetch runs on the IO dispatcher, and the LiveData writes happen back in the caller's
 * context, so invoke must be called from a coroutine on the main thread.
 */
package com.belvidor.akiyama.ui.activities.manga

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadChapterPagesCoroutine(
    private val model: MangaReaderViewModel,
    private val chapterId: String,
) {

    private class FetchMangaPagesCoroutine(
        private val model: MangaReaderViewModel,
        private val chapterId: String,
    ) {
        suspend fun invoke(): List<String> =
            model.latestAnimeRepository.getMangaPagesEng3(chapterId)
    }

    suspend fun invoke() {
        try {
            val pages = withContext(Dispatchers.IO) {
                FetchMangaPagesCoroutine(model, chapterId).invoke()
            }
            // An empty list counts as a failure, so SUCCESS always comes with at least one page
            // name.
            if (pages.isNotEmpty()) {
                (model.pageNames as MutableLiveData<List<String>>).value = pages
                model.readerState.value = LoadState.SUCCESS
            } else {
                model.readerState.value = LoadState.ERROR
            }
        } catch (e: Exception) {
            // Any exception from the fetch or the cast above ends in ERROR instead of propagating
            // to the caller.
            model.readerState.value = LoadState.ERROR
        }
    }
}
