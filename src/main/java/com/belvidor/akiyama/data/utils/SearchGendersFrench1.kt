/*
 * Downloads a whole anime catalogue as JSON from a remote API, parses it with Gson into
 * FrAnimeListItem records, and turns one page of it into MainScreenContent cards. A category
 * containing "Trending" keeps titles whose start date begins with a fixed year, ordered by numeric
 * note. Any other category is mapped to a French theme name and matched against each title's
 * themes. Errors are swallowed, so callers get whatever cards were built, possibly none.
 */
package com.belvidor.akiyama.data.utils

import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

object SearchGendersFrench1 : ISearchGenders {

    /**
     * Gson fills these properties by JSON key name, so they must keep the API's spelling.
     */
    data class FrAnimeListItem(
        val id: Long,
        val affiche: String? = null,
        val affiche_small: String? = null,
        val titleO: String? = null,
        val title: String? = null,
        val note: String? = null,
        val format: String? = null,
        val themes: List<String>? = null,
        val startDate: String? = null,
        val saisons: List<FrAnimeSeason>? = null
    )

    /**
     * Only the number of episodes is read, so episode entries stay untyped.
     */
    data class FrAnimeSeason(
        val episodes: List<Any>? = null
    )

    override suspend fun getAnimeByCategory(category: String, page: Int): List<MainScreenContent> = withContext(Dispatchers.IO) {
        val result = ArrayList<MainScreenContent>()
        try {
            val connection = Jsoup.connect("https://api.franime.fr/api/animes")
            connection.ignoreContentType(true)
            // A limit of 0 lifts Jsoup's body size cap, since the whole catalogue arrives in one
            // response.
            connection.maxBodySize(0)
            connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
            connection.header("Origin", "https://franime.fr")
            connection.header("Referer", "https://franime.fr/")
            connection.timeout(30000)
            val body = connection.execute().body()
            if (body.isNullOrEmpty()) return@withContext emptyList()
            
            // The TypeToken keeps the list's element type, so Gson builds FrAnimeListItem objects
            // instead of maps.
            val type = object : TypeToken<List<FrAnimeListItem>>() {}.type
            val allAnimes: List<FrAnimeListItem> = Gson().fromJson(body, type)
            
            // A missing or non-numeric note sorts as 0.0, placing such titles last.
            val filtered = if (category.contains("Trending")) {
                allAnimes.filter { it.startDate != null && it.startDate.startsWith("2026", false) }
                    .sortedByDescending { it.note?.toDoubleOrNull() ?: 0.0 }
            } else {
                // Map the English category to the French theme name used by the API
                val themeName = when (category) {
                    "Action" -> "Action"
                    "Adventure" -> "Aventure"
                    "Comedy" -> "Com\u00e9die"
                    "Drama" -> "Drame"
                    "Fantasy" -> "Fantaisie"
                    "Romance" -> "Romance"
                    "Sci-Fi" -> "Science-fiction"
                    "Sports" -> "Sport"
                    "Mecha" -> "Mecha"
                    "Mystery" -> "Myst\u00e8re"
                    "Horror" -> "Horreur"
                    else -> category
                }
                // Titles with null themes never match; unmapped categories are searched as given.
                allAnimes.filter { it.themes?.any { theme -> theme.contains(themeName) } == true }
            }
            
            // 20 items per page
            val items = filtered.drop((page - 1) * 20).take(20)
            // Pages hold 20 items and start at 1, so page 3 covers filtered items 41 to 60.
            for (it in items) {
                try {
                    // Seasons of 12 and 13 episodes give "25 Ep."; null seasons or episode lists
                    // count as zero.
                    val episodeCount = it.saisons?.sumOf { s -> s.episodes?.size ?: 0 } ?: 0
                    val content = MainScreenContent(
                        id = it.id.toString(),
                        title = it.title ?: it.titleO ?: "",
                        image = it.affiche_small ?: it.affiche ?: "",
                        formatType = it.format ?: "TV",
                        coverImageHd = it.affiche_small ?: it.affiche ?: "",
                        rating = it.note?.takeIf { s -> s.isNotEmpty() && s != "0" && s != "0.0" },
                        genres = listOf(category),
                        episode = if (episodeCount > 0) "$episodeCount Ep." else "",
                        type = MainScreenContentType.Anime
                    )
                    // Entries with neither a title nor an original title are skipped.
                    if (content.title.isNotEmpty()) {
                        result.add(content)
                    }
                } catch (e: Exception) {
                }
            }
            result
        } catch (e: Exception) {
            result
        }
    }
}
