package com.belvidor.akiyama.data.repositories

import android.app.Application
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.models.content.MainScreenContentType
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.English1Scraper
import com.belvidor.akiyama.data.utils.Prefs
import javax.inject.Singleton
import s9.o_2

@Singleton
class LatestAnimeRepository (
    private val networkDataSource: NetworkDataSource,
    private val app: Application
){
    /**
     * Null means nothing has been fetched yet. A failed fetch stores an empty list, which is
     * non-null, so that empty list is served until a forced refresh.
     */
    private var latestEpisodes: List<MainScreenContent>? = null

    suspend fun getLatestEpisodes(forceRefresh: Boolean): List<MainScreenContent> {
        // Called before the cache test, so its check always happens before a cached list can be
        // returned.
        checkCacheValidity()
        // forceRefresh skips the cached list, but whatever the fetch below produces replaces it.
        if (!forceRefresh && latestEpisodes != null) {
            return latestEpisodes!!
        }
        // Every branch except SPANISH catches its own exceptions and yields an empty list. An
        // exception from SPANISH propagates and leaves the previous cached value in place.
        latestEpisodes = when (Prefs.language) {
            AppLanguage.SPANISH -> networkDataSource.getEpisodes().map { mapEpisodeToMaiContent(it) }
            AppLanguage.ENGLISH -> {
                try {
                    val englishEpisodes = English1Scraper.getNewEpisodes()
                    val titles = englishEpisodes.map { it.title }
                    // If the batch lookup fails, the map is empty, no title matches, and
                    // mapNotNull drops every episode.
                    val metadataMap = try {
                        AnimeMasterFetcher.getAnimesBatch(titles)
                    } catch (e: Exception) {
                        emptyMap()
                    }

                    englishEpisodes.mapNotNull { anime ->
                        // Exact title lookup first, then a looser key comparison
                        val idData = metadataMap[anime.title]
                            ?: metadataMap.entries.firstOrNull { o_2.o(it.key, anime.title) }?.value

                        // Episodes with no matched metadata id are left out of the result.
                        if (idData != null && idData.id != null) {
                            // For example, id 123 with totalEpisodes "12" gives "123__12". When
                            // totalEpisodes is null the same id gives "123__1", matching the
                            // episode field below.
                            val fullId = "${idData.id}__${anime.totalEpisodes ?: "1"}"
                            MainScreenContent(
                                id = fullId,
                                tag = app.getString(R.string.main_screen_latest),
                                title = anime.title,
                                thumbnailUrl = idData.coverImageHd ?: anime.image ?: "",
                                episode = anime.totalEpisodes ?: "1",
                                episodeLabel = anime.status ?: "",
                                type = MainScreenContentType.Episode
                            )
                        } else null
                    }
                } catch (e: Exception) {
                    emptyList()
                }
            }
            AppLanguage.PORTUGUESE -> {
                try {
                    val response = networkDataSource.getHomePt()
                    if (response.isSuccessful) {
                        (response.body()?.recent ?: emptyList()).map {
                            MainScreenContent(
                                id = it.id,
                                title = it.title,
                                thumbnailUrl = it.image,
                                tag = app.getString(R.string.main_screen_latest),
                                type = MainScreenContentType.Episode,
                                episode = it.episode,
                                episodeLabel = app.getString(R.string.main_screen_latest)
                            )
                        }
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            AppLanguage.FRENCH -> {
                try {
                    val response = networkDataSource.getHomeFr1()
                    if (response.isSuccessful) {
                        val body = response.body()
                        // The body carries its own success flag, so a successful HTTP response can
                        // still yield an empty list.
                        if (body != null && body.success) {
                            body.data.recent.map {
                                MainScreenContent(
                                    id = it.id,
                                    title = it.title,
                                    thumbnailUrl = it.image,
                                    tag = app.getString(R.string.main_screen_latest),
                                    type = MainScreenContentType.Episode,
                                    episode = it.episode,
                                    episodeLabel = if (it.episode?.isNotEmpty() == true) "NEW" else null
                                )
                            }
                        } else emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            AppLanguage.ENGLISH_V2 -> {
                try {
                    val response = networkDataSource.getHomeEn2()
                    if (response.isSuccessful) {
                        // A missing body, a false success flag or a missing recent list all
                        // collapse to an empty list.
                        response.body()?.takeIf { it.success }?.data?.recent?.map { mapEpisodeToMaiContent(it) } ?: emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            AppLanguage.SPANISH_V2 -> {
                try {
                    val response = networkDataSource.getHomeEs2()
                    if (response.isSuccessful) {
                        response.body()?.recent?.map {
                            // An empty episode string falls back to "1". For example, id "abc"
                            // with episode "5" becomes "abc?ep=5", and with episode "" it becomes
                            // "abc?ep=1".
                            val epNum = it.episode.takeIf { e -> e.isNotEmpty() } ?: "1"
                            mapEpisodeToMaiContent(it.copy(id = "${it.id}?ep=$epNum"))
                        } ?: emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            AppLanguage.MULTILANGUAGE -> {
                try {
                    val response = networkDataSource.getHomeMl()
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null && body.success) {
                            body.data.recent.map {
                                MainScreenContent(
                                    id = it.id,
                                    title = it.title,
                                    thumbnailUrl = it.image,
                                    tag = app.getString(R.string.main_screen_latest),
                                    type = MainScreenContentType.Episode,
                                    episode = it.episode,
                                    episodeLabel = if (it.episode?.isNotEmpty() == true) "NEW" else null
                                )
                            }
                        } else emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            AppLanguage.HINDI -> {
                try {
                    val response = networkDataSource.getHomeHi()
                    if (response.isSuccessful) {
                        // Only the section titled exactly "Latest Episodes" is used. If that
                        // section is renamed or missing, the result is empty.
                        response.body()?.sections?.firstOrNull { it.title == "Latest Episodes" }?.items?.map { mapHindiAnimeToContent(it, true) } ?: emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            AppLanguage.ENGLISH_V3 -> {
                try {
                    val response = networkDataSource.getHomeEn3()
                    if (response.isSuccessful) {
                        response.body()?.takeIf { it.success }?.data?.recent?.map {
                            MainScreenContent(
                                id = it.id,
                                title = it.title,
                                thumbnailUrl = it.image,
                                tag = app.getString(R.string.main_screen_latest),
                                type = MainScreenContentType.Episode,
                                episode = it.episode,
                                episodeLabel = if (!it.episode.isNullOrEmpty()) "NEW" else null
                            )
                        } ?: emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
        }
        return latestEpisodes ?: emptyList()
    }
}
