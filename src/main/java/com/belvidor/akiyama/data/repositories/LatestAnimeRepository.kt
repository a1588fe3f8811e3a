package com.belvidor.akiyama.data.repositories

import android.app.Application
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.models.content.MangaEng3HomeResponse
import com.belvidor.akiyama.data.network.MangaEng3DataSource
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

// This file holds part of the LatestAnimeRepository class: the cache reset, the text cleanup helpers
// and the batched enrichment of listed content with metadata. The members below are declared in other parts:
// private fun formatRating(s: String?): String?
@Singleton
class LatestAnimeRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
    private val mangaEng3DataSource: MangaEng3DataSource,
    private val animeRepository: AnimeRepository,
    private val app: Application // <-- INYECTADO PARA PODER LEER STRINGS.XML
) {

    private var latestEpisodes: List<MainScreenContent>? = null
    private var latestAnime: List<MainScreenContent>? = null
    private var latestPopular: List<MainScreenContent>? = null
    private var latestMovies: List<MainScreenContent>? = null
    private var mangaHomeEng3: MangaEng3HomeResponse? = null
    private var lastLanguageCache: AppLanguage? = null

    // Función para invalidar la caché si la app cambió de idioma
    private fun checkCacheValidity() {
        // The first call always clears, since the remembered language starts as null; after that
        // the cached lists are dropped only when the app language changes.
        if (lastLanguageCache != Prefs.language) {
            latestEpisodes = null
            latestAnime = null
            latestPopular = null
            latestMovies = null
            mangaHomeEng3 = null
            lastLanguageCache = Prefs.language
        }
    }

    // --- LIMPIADOR DE EPISODIOS: se queda con los dígitos o normaliza "Caps"/"Eps" a "Ep" ---
    private fun cleanEp(epText: String?): String? {
        if (epText.isNullOrEmpty() || epText == "?") return null

        // Every digit in the text is kept and joined, so "12 Caps" gives "12 Ep". Text with no
        // digits only has "Caps"/"Eps" rewritten, so "Caps" gives "Ep".
        val extractedNumber = epText.filter { it.isDigit() }
        return if (extractedNumber.isNotEmpty()) "$extractedNumber Ep" else epText.replace("Caps", "Ep", true).replace("Eps", "Ep", true)
    }

    // --- LIMPIADOR DE TIEMPO: quita el número que queda pegado tras la unidad (Ej: "horas 4" -> "horas") ---
    private fun cleanTimeString(timeString: String?): String? {
        if (timeString.isNullOrBlank()) return timeString

        // Only a number at the very end is removed, so "hace 3 horas 4" gives "hace 3 horas".
        val regex = Regex("(horas|hora|minutos|minuto|días|día|semanas|semana)\\s*\\d+$")
        return regex.replace(timeString, "$1").trim()
    }

    // --- ENRIQUECIMIENTO DE DATOS (rating y episodio que falten) ---
    private suspend fun enrichDiscoveryBatched(rawList: List<MainScreenContent>): List<MainScreenContent> {
        if (rawList.isEmpty()) return rawList

        return try {
            val titles = rawList.map { it.title }
            val masterDataMap = AnimeMasterFetcher.getAnimesBatch(titles)

            rawList.map { item ->
                var bestInfo = masterDataMap[item.title]
                // An exact title lookup is tried first. A miss falls back to a scan that ignores
                // case or surrounding spaces, which costs one pass over the map per unmatched
                // item.
                if (bestInfo == null) {
                    val match = masterDataMap.entries.find { (key, _) ->
                        key.equals(item.title, ignoreCase = true) || key.trim() == item.title.trim()
                    }
                    if (match != null) bestInfo = match.value
                }

                val masterRating = bestInfo?.averageScore?.let { formatRating(it) }
                val masterEp = cleanEp(bestInfo?.episodes)

                var content = item
                // Only missing values are filled in. A rating or episode already present on the
                // item is kept.
                if (content.rating == null && masterRating != null) {
                    content = content.copy(rating = masterRating)
                }
                if (content.episode == null && masterEp != null) {
                    // The episode label is also shown as the category title.
                    content = content.copy(categoryTitle = masterEp, episode = masterEp)
                }
                content
            }
        } catch (e: Exception) {
            // Any failure, including in the batch fetch, returns the input list unchanged.
            rawList
        }
    }

    // --- ENRIQUECIMIENTO MASIVO (un solo lote a AnimeMasterFetcher) ---
    private suspend fun enrichListInBatch(list: List<Anime>, category: String): List<MainScreenContent> {
        if (list.isEmpty()) return emptyList()

        val titles = list.map { it.title }

        val masterDataMap = try {
            AnimeMasterFetcher.getAnimesBatch(titles)
        } catch (e: Exception) {
            // If the batch fetch fails, every item is still built, using only its own fields.
            emptyMap()
        }

        return list.map { raw ->
            val isManga = raw.type?.contains("manga", ignoreCase = true) == true ||
                    raw.type?.contains("novel", ignoreCase = true) == true ||
                    raw.type?.contains("manhwa", ignoreCase = true) == true ||
                    raw.type?.contains("manhua", ignoreCase = true) == true

            // Manga-like types never take metadata, so their data comes only from the raw item.
            var bestInfo = if (isManga) null else masterDataMap[raw.title]

            if (bestInfo == null && !isManga) {
                val match = masterDataMap.entries.find { (key, _) ->
                    key.equals(raw.title, ignoreCase = true) || key.trim() == raw.title.trim()
                }
                if (match != null) {
                    bestInfo = match.value
                }
            }

            // The metadata score wins, then the MAL score, then the item's own rating.
            val rawRating = bestInfo?.averageScore ?: raw.malScore ?: raw.rating
            val formattedRating = formatRating(rawRating)

            val isMovie = category.contains("MOVIES") ||
                    category.contains("PELIS") ||
                    raw.type?.contains("Movie", ignoreCase = true) == true

            // Movies in these categories show the cover image instead of the banner.
            val isEngMovie = category == "MOVIES_EN2" || category == "MOVIES_ES2" || category == "MOVIES_PT" || category == "MOVIES_FR1"

            // Las películas (salvo las de estas categorías) usan el banner; el resto, la portada
            val finalImage = if (isMovie && !isEngMovie) {
                bestInfo?.bannerImage ?: raw.bannerImage ?: bestInfo?.coverImageHd ?: raw.image
            } else {
                bestInfo?.coverImageHd ?: raw.image
            }

            val rawEp = bestInfo?.episodes ?: raw.totalEpisodes ?: raw.latestEpisode?.toString() ?: raw.status
            val finalEpisode = cleanEp(rawEp)

            // The metadata id replaces the item id only in English.
            val finalIdToUpdate = if (Prefs.language == AppLanguage.ENGLISH) {
                bestInfo?.id ?: raw.id
            } else {
                raw.id
            }

            // Arguments are positional, so their order must match the constructor. A missing id or
            // image becomes an empty string, and a missing episode becomes the localized
            // placeholder.
            MainScreenContent(
                finalIdToUpdate ?: "",
                finalEpisode ?: app.getString(R.string.episode_simple_name_only),
                raw.title,
                finalImage ?: "",
                bestInfo?.format ?: raw.year ?: raw.status,
                bestInfo?.coverImageHd ?: raw.image,
                formattedRating,
                bestInfo?.duration ?: raw.year,
                bestInfo?.bannerImage ?: raw.bannerImage,
                bestInfo?.genres ?: raw.genres,
                bestInfo?.studio,
                finalEpisode,
                type = if (isManga) MainScreenContentType.Manga else MainScreenContentType.Anime,
                animeType = raw.type,
                animeEpisodesSub = raw.episodesSub,
                animeEpisodesDub = raw.episodesDub
            )
        }
    }

    // --- CONSULTA GRAPHQL A ANILIST ---
    private suspend fun executeAniListQuery(query: String, variables: JSONObject): String? = withContext(Dispatchers.IO) {
        // The blocking HTTP call runs on the IO dispatcher.
        val url = URL("https://graphql.anilist.co")
        val conn = url.openConnection() as HttpURLConnection

        try {
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Accept", "application/json")
            conn.doOutput = true

            val jsonInputString = JSONObject()
            jsonInputString.put("query", query)
            jsonInputString.put("variables", variables)

            conn.outputStream.use { os: OutputStream ->
                val input = jsonInputString.toString().toByteArray(charset("utf-8"))
                os.write(input, 0, input.size)
            }

            // Any status other than 200 gives null, as does any exception.
            if (conn.responseCode == 200) {
                BufferedReader(InputStreamReader(conn.inputStream, "utf-8")).use { br ->
                    val response = StringBuilder()
                    var responseLine: String?
                    while (br.readLine().also { responseLine = it } != null) {
                        // Lines are trimmed and joined with no separator, which leaves a JSON body
                        // unchanged in meaning.
                        response.append(responseLine?.trim())
                    }
                    return@withContext response.toString()
                }
            } else {
                return@withContext null
            }
        } catch (e: Exception) {
            return@withContext null
        } finally {
            // The connection is released on every path, including early returns and errors.
            conn.disconnect()
        }
    }

}
