/*
 * Swaps related entries' images for HD covers fetched in one timed batch keyed by title, then
 * stores the rebuilt anime in the shared reference and posts it to the view model.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withTimeout

/**
 * Fetches HD covers for all related titles in a single batch call and
 * publishes the updated anime. Exceptions are swallowed.
 */
suspend fun relatedCoverUpdater(animeRef: Ref.ObjectRef<Anime>, model: DetailViewModel) {
    try {
        val relatedTitles: List<String> = animeRef.element.related.map { it.title }
        val amMap = withTimeout(3000L) { relatedTitlesFetcher(relatedTitles) }
        animeRef.element.let { currentAnime ->
            val updatedRelated = currentAnime.related.map { rel ->
                val info: AnimeMasterFetcher.AnimeMasterInfo? = amMap[rel.title]
                if (info != null) {
                    // If the match has no HD cover, image keeps its old value but coverImageHd
                    // becomes null.
                    rel.copy(image = info.coverImageHd ?: rel.image, coverImageHd = info.coverImageHd)
                } else rel
            }
            animeRef.element = currentAnime.copy(related = updatedRelated)
            // postValue lets this publish from a background thread.
            model.animeLiveData.postValue(animeRef.element)
        }
    } catch (e: Exception) {
        // silent
    }
}
