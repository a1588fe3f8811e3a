/*
 * Bundles five item lists, hot_updates, latest_updates, top10, manhwa and recommended, each
 * defaulting to an empty list when not passed.
 */
package com.belvidor.akiyama.data.models.content

data class MangaEng3HomeResponse(
    val hot_updates: List<MangaEng3HotItem> = emptyList(),
    val latest_updates: List<MangaEng3LatestItem> = emptyList(),
    val top10: List<MangaEng3SeriesItem> = emptyList(),
    val manhwa: List<MangaEng3SeriesItem> = emptyList(),
    val recommended: List<MangaEng3SeriesItem> = emptyList()
)
