package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import kotlin.jvm.internal.Ref

/**
 * Unlike the manga and cover lookups, this call has no timeout of its own.
 */
suspend fun aniListBatchLookup(animeRef: Ref.ObjectRef<Anime>, model: DetailViewModel): Map<String, AnimeMasterFetcher.AnimeMasterInfo> = try {
    AnimeMasterFetcher.getAnimesBatch(listOf(animeRef.element.title))
} catch (_: Exception) {
    // Let the view model react to the failed lookup, then continue without data.
    model.checkNetworkAndPrefetch()
    emptyMap()
}
