package com.belvidor.akiyama.data.repositories

import android.app.Application
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.models.content.MangaEng3HomeResponse
import com.belvidor.akiyama.data.network.MangaEng3DataSource
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class LatestAnimeRepository @Inject constructor(
    private val mangaEng3DataSource: MangaEng3DataSource,
    private val app: Application
) {

    private var mangaHomeEng3: MangaEng3HomeResponse? = null

    private suspend fun fetchMangaHomeEng3(): MangaEng3HomeResponse? {
        // Only a successful response is cached, so a failed or thrown fetch returns null and the
        // next call tries the network again.
        mangaHomeEng3?.let { return it }
        return try {
            val response = mangaEng3DataSource.getHomeMangaEng3()
            // An HTTP success is not enough: the body's status flag must also be true.
            if (response.isSuccessful && response.body()?.status == true) {
                mangaHomeEng3 = response.body()!!.data
                mangaHomeEng3
            } else null
        } catch (e: Exception) {
            null
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // HELPER FUNCTIONS
    // ═══════════════════════════════════════════════════════════════

    /** Converts WeebCentral's "98", "95%", "95.0" ratings into a clean "9.5" / "9.8" string for the UI. */
    private fun formatRating(raw: String?): String {
        // The literal text "null" is treated the same as a missing rating.
        if (raw == null || raw == "null" || raw.isEmpty()) return "0.0"
        return try {
            val cleanStr = raw.replace("%", "").trim()
            val num = cleanStr.toDouble()
            // Values above 10 are read as a 100-point scale. "95%" becomes 95, which gives "9.5",
            // while "9.5" stays "9.5".
            if (num <= 10.0) String.format("%.1f", num) else String.format("%.1f", num / 10.0)
        } catch (e: Exception) { "0.0" }
    }

    /**
     * Builds a series page URL from a cover image URL, using the cover's
     * file name without its extension as the series id.
     */
    private fun mangaSeriesUrlFromCover(coverUrl: String): String? {
        return try {
            // For "a/b/xyz.jpg" this gives "xyz". A name with no slash or no dot is kept whole.
            val fileName = coverUrl.substringAfterLast("/", coverUrl)
            val seriesId = fileName.substringBeforeLast(".", fileName)
            if (seriesId.isNotBlank()) "https://weebcentral.com/series/$seriesId" else null
        } catch (e: Exception) { null }
    }

    private fun mapEpisodeToMaiContent(ep: Episode) = MainScreenContent(
        ep.id ?: "", app.getString(R.string.episode), ep.title ?: "Episode", ep.image ?: "", secondaryText = null, episodeNumber = ep.episode, timeAgo = cleanTimeString(ep.time), type = MainScreenContentType.Episode
    )

    private fun mapHindiAnimeToContent(anime: Anime, asEpisode: Boolean) = MainScreenContent(
        id = anime.id ?: "",
        subtitle = app.getString(if (asEpisode) R.string.episode else R.string.anime),
        title = anime.title,
        image = anime.image ?: "",
        episodeNumber = anime.latestEpisode?.toString(),
        timeAgo = if (anime.latestEpisode != null) "Ep ${anime.latestEpisode}" else null,
        type = if (asEpisode) MainScreenContentType.Episode else MainScreenContentType.Anime
    )

    // Parses cached JSON results, including coverImageHd and bannerUrl
    private fun parseCacheResults(results: List<JSONObject>): List<MainScreenContent> {
        // Missing keys give empty strings from optString, so absent fields become "" rather than
        // null.
        return results.map { j ->
            val title = j.optString("title")
            val ratingStr = j.optString("rating")

            val genresArray = j.optJSONArray("genres")
            val genresList = mutableListOf<String>()
            if (genresArray != null) {
                for (k in 0 until genresArray.length()) genresList.add(genresArray.getString(k))
            }

            MainScreenContent(
                id = j.optString("id"),
                type = MainScreenContentType.Anime,
                subtitle = j.optString("subtitle"),
                title = title,
                episodeNumber = j.optString("episode"),
                image = j.optString("image"),
                // SALVANDO LAS IMÁGENES Y TEXTOS EXTRA DEL CACHÉ
                coverImageHd = j.optString("coverImageHd"),
                bannerUrl = j.optString("bannerUrl"),
                secondaryText = j.optString("secondaryText"),
                studio = j.optString("studio"),
                score = ratingStr,
                genres = genresList
            )
        }
    }

    /**
     * Any exception, including a null body hit by the !!, yields null.
     */
    suspend fun fetchMangaInfoEng3(mangaUrlOrTitle: String): Anime? = try {

        var targetUrl = mangaUrlOrTitle

        // Anything after the id is dropped, so ".../series/ID/slug" becomes ".../series/ID" and
        // the same series always maps to one id.
        if (targetUrl.contains("/series/")) {
            val base = targetUrl.substringBefore("/series/") + "/series/"
            val idPart = targetUrl.substringAfter("/series/").substringBefore("/")
            targetUrl = base + idPart
        } else if (!targetUrl.startsWith("http") && targetUrl.isNotBlank() && !targetUrl.contains("/")) {
            targetUrl = "https://weebcentral.com/series/$targetUrl"
        }

        val res = mangaEng3DataSource.getMangaInfoEng3(targetUrl)

        if (res.isSuccessful && res.body()?.status == true) {
            val data = res.body()!!.data

            val episodes = X8.s_2.H(data.chapters).mapIndexed { index, ch ->
                val defaultNum = index + 1
                // Every character except digits and dots is removed, so "Chapter 12.5" becomes
                // "12.5". If no digits remain, the 1-based position in the list is used instead.
                val rawNumSubnumbering = ch.title.replace(Regex("[^0-9.]"), "")
                val cleanNum = if (rawNumSubnumbering.isBlank()) {
                    defaultNum.toString()
                } else {
                    rawNumSubnumbering
                }

                // Titles starting with "Page " are blanked in both title and prop.
                val isGarbageTitle = ch.title.startsWith("Page ", ignoreCase = true)
                val fallbackThumb = data.cover

                Episode(
                    id = ch.link,
                    title = if (isGarbageTitle) "" else ch.title,
                    image = fallbackThumb,
                    episode = cleanNum,
                    time = ch.date,
                    prop = if (isGarbageTitle) "" else ch.title,
                    thumbnail = fallbackThumb
                )
            }

            val relateds = data.recommendations.map { r ->
                Anime(
                    id = r.link,
                    title = r.title,
                    image = r.cover,
                    type = "Manga"
                )
            }

            // ARREGLO VISUAL: Limpiar títulos cuyas dos mitades se repiten
            val rawTitle = data.title
            // This collapses a title that repeats itself. "One PieceOne Piece" has 18 characters,
            // so half is 9, both halves are "One Piece", and part1 is kept. Titles of 10
            // characters or fewer are never checked.
            val cleanTitle = if (rawTitle.length > 10) {
                val half = rawTitle.length / 2
                val part1 = rawTitle.substring(0, half).trim()
                val part2 = rawTitle.substring(half).trim()
                if (part2.startsWith(part1, ignoreCase = true) || part1.endsWith(part2, ignoreCase = true)) {
                    part1
                } else {
                    rawTitle
                }
            } else {
                rawTitle
            }

            // The id is the normalized targetUrl, not the caller's input.
            Anime(
                id = targetUrl,
                title = cleanTitle,
                image = data.cover,
                coverImageHd = data.cover,
                released = data.released,
                description = data.synopsis,
                author = data.author,
                status = data.status,
                type = "Manga",
                subtitle = data.type,
                genres = data.genres,
                episodes = episodes,
                related = relateds
            )
        } else null
    } catch (e: Exception) { null }

}
