package com.belvidor.akiyama.data.utils

import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.utils.getDiscoveryAnime as getDiscoveryAnimeByGenre

/**
 * Genre browsing for the English source, which has no catalogue of its own: the AniList-based
 * discovery list of the metadata cache, in one page.
 */
object SearchGendersEnglish1 : ISearchGenders {
    override suspend fun getAnimeByCategory(category: String, page: Int): List<MainScreenContent> {
        if (page > 1) return emptyList()
        val genre = if (category == "Trending") null else category
        return AnimeMasterFetcher.getDiscoveryAnimeByGenre(sort = "TRENDING_DESC", genre = genre).map { json ->
            val title = json.optJSONObject("title")
            MainScreenContent(
                id = json.optString("id"),
                title = title?.optString("english")?.takeIf { it.isNotEmpty() && it != "null" } ?: title?.optString("romaji").orEmpty(),
                image = json.optJSONObject("coverImage")?.optString("extraLarge").orEmpty()
            )
        }
    }
}
