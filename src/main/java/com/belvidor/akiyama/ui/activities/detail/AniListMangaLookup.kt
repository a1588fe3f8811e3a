package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withTimeout

/** Batched MANGA lookup for the anime's title with a 3-second timeout; empty map on failure. */
suspend fun aniListMangaLookup(animeRef: Ref.ObjectRef<Anime>): Map<String, AnimeMasterFetcher.AnimeMasterInfo> {
    System.currentTimeMillis()
    return try {
        // A timeout throws inside the try too, so callers get an empty map rather than a
        // cancellation.
        withTimeout(3000L) { mangaBatchFetcher(animeRef.element.title) }
    } catch (_: Exception) {
        emptyMap()
    }
}
