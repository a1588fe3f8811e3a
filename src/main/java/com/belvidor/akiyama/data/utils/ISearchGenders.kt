package com.belvidor.akiyama.data.utils

import com.belvidor.akiyama.data.models.content.MainScreenContent

/**
 * Genre browsing of one source: the repository picks the source by app language.
 */
interface ISearchGenders {
    suspend fun getAnimeByCategory(category: String, page: Int = 1): List<MainScreenContent>
}
