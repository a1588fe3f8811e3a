package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.utils.AnimeMasterFetcher

// Batched fetch of the related titles' info; errors reach the caller.
suspend fun relatedTitlesFetcher(titles: List<String>): Map<String, AnimeMasterFetcher.AnimeMasterInfo> =
    AnimeMasterFetcher.getAnimesBatch(titles)
