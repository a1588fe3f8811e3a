/*
 * Fetches one page of anime for a named category from the AniList GraphQL endpoint and turns each
 * result into a MainScreenContent for the main screen. The category must be a key of GENRE_URLS,
 * and it decides which filter variable is sent: a genre, or a start-date pattern for Trending.
 * getAnimeByCategory builds the query and its variables, serializes them with Gson, and posts them
 * over HttpURLConnection on the IO dispatcher. It then parses the reply into the nested AniList
 * data classes at the bottom. Failures give an empty or partial list rather than an exception.
 */
package com.belvidor.akiyama.data.utils

import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SearchGendersEnglish2 : ISearchGenders {

    /**
     * Only the keys of this map are read here; they form the set of categories getAnimeByCategory
     * accepts, and the URL values are not used in this object.
     */
    private val GENRE_URLS = mapOf(
        "Trending" to "https://www.miruro.to/search?type=ANIME&sort=POPULARITY_DESC&startDate_like=2026%25",
        "Action" to "https://www.miruro.to/search?type=ANIME&sort=POPULARITY_DESC&genres=Action",
        "Adventure" to "https://www.miruro.to/search?type=ANIME&sort=POPULARITY_DESC&genres=Adventure",
        "Comedy" to "https://www.miruro.to/search?type=ANIME&sort=POPULARITY_DESC&genres=Comedy",
        "Drama" to "https://www.miruro.to/search?type=ANIME&sort=POPULARITY_DESC&genres=Drama",
        "Fantasy" to "https://www.miruro.to/search?type=ANIME&sort=POPULARITY_DESC&genres=Fantasy",
        "Horror" to "https://www.miruro.to/search?type=ANIME&sort=POPULARITY_DESC&genres=Horror",
        "Mecha" to "https://www.miruro.to/search?type=ANIME&sort=POPULARITY_DESC&genres=Mecha",
        "Romance" to "https://www.miruro.to/search?type=ANIME&sort=POPULARITY_DESC&genres=Romance",
        "Sci-Fi" to "https://www.miruro.to/search?type=ANIME&sort=POPULARITY_DESC&genres=Sci-Fi",
        "Sports" to "https://www.miruro.to/search?type=ANIME&sort=POPULARITY_DESC&genres=Sports",
        "Mystery" to "https://www.miruro.to/search?type=ANIME&sort=POPULARITY_DESC&genres=Mystery"
    )

    override suspend fun getAnimeByCategory(
        category: String,
        page: Int
    ): List<MainScreenContent> = withContext(Dispatchers.IO) {
        // Only categories listed in GENRE_URLS are supported
        if (!GENRE_URLS.containsKey(category)) return@withContext emptyList()
        val items = mutableListOf<MainScreenContent>()
        try {
            // The page number is sent unchanged and each request asks for 30 items sorted by
            // popularity.
            val variablesMap = mutableMapOf<String, Any>(
                "page" to page, "perPage" to 30, "sort" to listOf("POPULARITY_DESC")
            )
            // Trending filters by start date instead of genre; the unused filter is left out of
            // the map, so the query gets no value for it.
            if (category == "Trending") {
                variablesMap["startDate"] = "2026%"
            } else {
                variablesMap["genre"] = category
            }

            // Both $genre and $startDate are declared nullable in the query, so either one can be
            // missing from variables; each ${"$"} puts a literal dollar sign into the Kotlin raw
            // string.
            val queryPayload = mapOf(
                "query" to """query(${"$"}page: Int, ${"$"}perPage: Int, ${"$"}sort: [MediaSort], ${"$"}genre: String, ${"$"}startDate: String) {
    Page(page: ${"$"}page, perPage: ${"$"}perPage) {
        media(type: ANIME, sort: ${"$"}sort, genre: ${"$"}genre, startDate_like: ${"$"}startDate) {
            id
            title { english romaji userPreferred native }
            coverImage { extraLarge large }
            format
            episodes
            averageScore
        }
    }
}""".trimIndent(),
                "variables" to variablesMap
            )

            val jsonPayload = Gson().toJson(queryPayload)
            // A bad URL or a failed connection throws here and is caught at the end, which yields
            // an empty list.
            val urlConn = java.net.URL(ApiConfig.getAniListGraphQlUrl())
            val conn = urlConn.openConnection() as java.net.HttpURLConnection
            try {
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
            // doOutput must be set before the output stream is opened, or the JSON body cannot be
            // written; both timeouts are 12 seconds.
            conn.doOutput = true
            conn.connectTimeout = 12000
            conn.readTimeout = 12000

            conn.outputStream.use { os ->
                java.io.OutputStreamWriter(os, "UTF-8").use { writer ->
                    writer.write(jsonPayload)
                    writer.flush()
                }
            }

            // Any status other than 200 leaves items empty, and no error body is parsed.
            if (conn.responseCode == 200) {
                val response = conn.inputStream.bufferedReader().use { it.readText() }
                val gson = Gson()
                val aniResp = gson.fromJson(response, AniListResponse::class.java)
                // A missing data, Page or media level becomes an empty list instead of a null
                // dereference.
                val mediaList = aniResp?.data?.Page?.media ?: emptyList()

                mediaList.forEach { media ->
                    val mId = media.id.toString()
                    // The first non-null title wins, in the order english, userPreferred, romaji,
                    // native; if all are null the title is an empty string.
                    val mTitle = media.title?.english ?: media.title?.userPreferred ?: media.title?.romaji ?: media.title?.native ?: ""
                    val mPoster = media.coverImage?.extraLarge ?: media.coverImage?.large ?: ""
                    // For example, 12 episodes gives "12 Eps", while null or 0 gives an empty
                    // string.
                    val epsText = if (media.episodes == null || media.episodes <= 0) "" else "${media.episodes} Eps"
                    val fmt = media.format ?: "TV"
                    // The score is divided by 10, so 85 becomes "8.5"; a null or 0 score gives a
                    // null rating.
                    val mRating = if (media.averageScore != null && media.averageScore > 0) (media.averageScore / 10.0).toString() else null

                    // The poster URL fills both image fields, and the requested category is used
                    // as the only genre instead of the media's own genres.
                    items.add(
                        MainScreenContent(
                            id = mId, title = mTitle, coverImageHd = mPoster,
                            secondaryText = fmt, image = mPoster, rating = mRating,
                            genres = listOf(category), episode = epsText,
                            type = MainScreenContentType.Anime
                        )
                    )
                }
            }
            } finally {
                // Drains and closes any error body before disconnecting; this step runs whether or
                // not the request succeeded.
                conn.errorStream?.use { it.readBytes() }
                conn.disconnect()
            }
        } catch (e: Exception) { e.printStackTrace() }
        // Exceptions are printed and swallowed, so a failure during mapping returns only the items
        // added so far.
        return@withContext items
    }

    /**
     * Gson fills these classes by field name, so property names such as Page must match the JSON
     * keys exactly, including the capital letter.
     */
    data class AniListResponse(val data: AniListData?)
    data class AniListData(val Page: AniListPage?)
    data class AniListPage(val media: List<AniListMedia>?)
    data class AniListMedia(
        val id: Long, val title: AniListTitle?, val coverImage: AniListCoverImage?,
        val format: String?, val episodes: Int?, val averageScore: Int?
    )
    data class AniListTitle(val english: String?, val romaji: String?, val userPreferred: String?, val native: String?)
    data class AniListCoverImage(val extraLarge: String?, val large: String?)
}
