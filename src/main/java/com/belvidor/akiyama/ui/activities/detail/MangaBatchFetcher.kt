package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.utils.AnimeMasterFetcher

// Batched manga fetch. Runs inside the 3-second timeout set by
// AniListMangaLookup; errors bubble up normally.
suspend fun mangaBatchFetcher(title: String): Map<String, AnimeMasterFetcher.AnimeMasterInfo> =
    AnimeMasterFetcher.getAnimesBatch(listOf(title), "MANGA")
