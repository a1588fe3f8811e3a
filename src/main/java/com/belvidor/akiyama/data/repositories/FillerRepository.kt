/*
 * Works out which episodes of an anime are fillers, keyed by a slug built from its display title.
 * cleanAnimeName turns the title into that slug, and both other methods key every database row by
 * it. getFillerEpisodes reads local rows once a metadata row exists for the slug. Otherwise it
 * fetches the list over the network, stores each episode plus a metadata row, and returns the
 * list. updateFillerEpisode edits one episode and also writes the metadata row, so later reads
 * stay local.
 */
package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.models.fillers.FillerEpisode
import com.belvidor.akiyama.data.models.fillers.FillerMetadata
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.persistence.dao.FillerDao
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FillerRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
    private val fillerDao: FillerDao,
) {
    /**
     * Matches the combining marks that NFD splits off accented letters, so removing them leaves
     * the base letters.
     */
    private val REGEX_UNACCENT = Regex("\\p{InCombiningDiacriticalMarks}+")

    fun cleanAnimeName(name: String): String {
        var cleanName = name

        // Only Portuguese titles get tag, bracket and season rewriting; every language still goes
        // through the slug step below.
        if (Prefs.language == AppLanguage.PORTUGUESE) {
            cleanName = cleanName.replace(Regex("(?i)\\b(Dublado|Legendado|Dub|Leg)\\b"), "")
            cleanName = Pattern.compile("(?i)\\[.*?\\]|\\(.*?\\)").matcher(cleanName).replaceAll("")
            cleanName = cleanName.trim()

            // "Naruto 2ª Temporada" becomes "Naruto Season 2".
            val seasonRegex = Pattern.compile("(?i)\\s(\\d+)ª?\\s*[Tt]emporada\\b")
            cleanName = seasonRegex.matcher(cleanName).replaceAll(" Season $1")

            // A trailing bare number becomes a season, e.g. "Haikyuu 3" to "Haikyuu Season 3". The
            // lookbehind skips numbers that already follow "Season", so converted names are not
            // doubled.
            val numRegex = Pattern.compile("(?i)(?<!Season)\\s(\\d+)$")
            cleanName = numRegex.matcher(cleanName).replaceAll(" Season $1")

            cleanName = cleanName.trim()
            cleanName = Pattern.compile("\\s+").matcher(cleanName).replaceAll(" ")
        }

        // Remove os acentos e converte o nome em slug
        var normalized = Normalizer.normalize(cleanName, Normalizer.Form.NFD)
        normalized = REGEX_UNACCENT.replace(normalized, "")

        // Keeps only a-z, digits, spaces and hyphens, then joins words with hyphens, e.g. "Pokémon
        // Season 2" to "pokemon-season-2".
        return normalized.lowercase(Locale.ROOT).replace(Regex("[^a-z0-9\\s-]"), "").replace(Regex("\\s+"), "-").trim('-')
    }

    suspend fun getFillerEpisodes(animeName: String): List<Int> {
        val cleanName = cleanAnimeName(animeName)

        // 1. Verifica se já temos este anime inicializado no banco local para NÃO chamar a API
        if (fillerDao.isAnimeInitialized(cleanName) == true) {
            return fillerDao.getFillerEpisodes(cleanName)
        }

        // 2. Se não houver, vai na Net, salva e grava Metadata
        return try {
            val response = networkDataSource.getFillerEpisodes(ApiConfig.getFillerUrl() + cleanName)
            // A failed response or a null body returns an empty list without writing metadata, so
            // the next call fetches again.
            if (response.isSuccessful) {
                val data = response.body()
                if (data != null) {
                    // Mapeia para a Entity do banco de dados
                    val entities = data.fillerEpisodes.map {
                        FillerEpisode(
                            animeId = cleanName,
                            episodeNumber = it
                        )
                    }

                    // Persiste os episódios
                    fillerDao.insertFillers(entities)

                    // Persiste o Metadata dizendo "anime initialized"
                    fillerDao.insertMetadata(
                        FillerMetadata(
                            animeId = cleanName
                        )
                    )

                    data.fillerEpisodes
                } else emptyList()
            } else emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    suspend fun updateFillerEpisode(animeName: String, episodeNumber: Int, isFiller: Boolean) {
        val cleanName = cleanAnimeName(animeName)
        if (isFiller) {
            fillerDao.insertFillers(listOf(
                FillerEpisode(animeId = cleanName, episodeNumber = episodeNumber)
            ))
        } else {
            fillerDao.deleteSingleFiller(cleanName, episodeNumber)
        }

        // Grava na tabela Metadata
        fillerDao.insertMetadata(
            FillerMetadata(
                animeId = cleanName
            )
        )
    }
}
