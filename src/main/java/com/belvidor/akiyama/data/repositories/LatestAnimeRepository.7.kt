package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class LatestAnimeRepository(
    private val networkDataSource: NetworkDataSource,
) {

    /**
     * One list serves every language and is not keyed by it. Prefs.language only picks a source
     * when a load runs, so a non-forced call returns whatever was last loaded.
     */
    private var latestMovies: List<MainScreenContent>? = null

    /**
     * Returns the cached list unless forceRefresh is set or nothing is cached yet. A failed load
     * stores an empty list, which is non-null, so later non-forced calls return it without
     * fetching again.
     */
    suspend fun getLatestMovies(forceRefresh: Boolean): List<MainScreenContent> {
        // This runs on every call, forced refreshes included, before the cached value is read.
        checkCacheValidity()
        if (!forceRefresh && latestMovies != null) {
            // The elvis fallback is only there for the type: a mutable property cannot be
            // smart-cast after the null check.
            return latestMovies ?: emptyList()
        } else {
            // Every source except SPANISH falls back to an empty list on failure
            latestMovies = when (Prefs.language) {
                AppLanguage.SPANISH -> enrichListInBatch(networkDataSource.getMovies(), "PELIS_ES")

                AppLanguage.SPANISH_V2 -> try {
                    val response = networkDataSource.getHomeEs2()
                    if (response.isSuccessful) {
                        val body = response.body()
                        val movies = body?.movies ?: emptyList()
                        enrichListInBatch(movies, "MOVIES_ES2")
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }

                AppLanguage.ENGLISH -> try {
                    // The ${'$'} escapes keep a literal $ in the raw string, so $year stays a
                    // GraphQL variable. Its value goes in the variables object, not into the query
                    // text.
                    val query = """
                        query (${'$'}year: Int) {
                          Page(page: 1, perPage: 25) {
                            media(type: ANIME, sort: [POPULARITY_DESC], seasonYear: ${'$'}year) {
                              id
                              title {
                                english
                                userPreferred
                                romaji
                              }
                              coverImage {
                                extraLarge
                                large
                              }
                              bannerImage
                              format
                              averageScore
                              status
                              episodes
                              nextAiringEpisode {
                                episode
                              }
                            }
                          }
                        }
                    """.trimIndent()
                    val variables = JSONObject().apply {
                        // The seasonYear filter uses this value, so only shows from that season
                        // year are listed.
                        put("year", 2026) // <-- Inyectamos el año de forma segura
                    }

                    val responseString = executeAniListQuery(query, variables)
                    val animeList = mutableListOf<Anime>()
                    // A null response gives an empty list, and that empty list still goes through
                    // enrichListInBatch.
                    if (responseString != null) {
                        val rootJson = JSONObject(responseString)
                        val pageNode = rootJson.optJSONObject("data")?.optJSONObject("Page")
                        val mediaArray = pageNode?.optJSONArray("media")
                        if (mediaArray != null) {
                            for (i in 0 until mediaArray.length()) {
                                val item = mediaArray.getJSONObject(i)
                                val titleObj = item.optJSONObject("title")
                                // An empty English title, or the text "null" that org.json returns
                                // for an explicit JSON null, falls through to userPreferred.
                                val title = titleObj?.optString("english")?.takeIf { it.isNotEmpty() && it != "null" }
                                    ?: titleObj?.optString("userPreferred")
                                    ?: titleObj?.optString("romaji") ?: ""
                                val cover = item.optJSONObject("coverImage")?.optString("extraLarge") ?: item.optJSONObject("coverImage")?.optString("large") ?: ""
                                // A numeric score becomes its decimal text, for example 85 becomes
                                // "85". A missing score becomes "".
                                val rating = item.optString("averageScore", "")
                                val type = item.optString("format", "")
                                val banner = item.optString("bannerImage", "")

                                // Last released episode: the one before the next airing one, if known
                                var last = item.optInt("episodes", 0)
                                val airingObj = item.optJSONObject("nextAiringEpisode")
                                if (airingObj != null) {
                                    val nextAiringEp = airingObj.optInt("episode", 0)
                                    // Example: nextAiringEpisode 13 gives last 12. With no airing
                                    // node, or an airing episode of 1 or less, last stays at
                                    // episodes. A value of 0 is then stored as null.
                                    if (nextAiringEp > 1) last = nextAiringEp - 1
                                }

                                animeList.add(
                                    Anime(
                                        id = item.optString("id"),
                                        title = title,
                                        image = cover,
                                        bannerImage = banner,
                                        rating = rating,
                                        type = type,
                                        last = if (last > 0) last.toString() else null,
                                        status = item.optString("status", "")
                                    )
                                )
                            }
                        }
                    }
                    enrichListInBatch(animeList, "MOVIES_EN")
                } catch (e: Exception) {
                    emptyList()
                }

                AppLanguage.ENGLISH_V2 -> try {
                    val response = networkDataSource.getHomeEn2()
                    if (response.isSuccessful) {
                        val body = response.body()
                        // A null body compares unequal to true, so it counts as a failure.
                        if (body?.success == true) {
                            val movies = body.data.movies ?: emptyList()
                            enrichListInBatch(movies, "MOVIES_EN2")
                        } else emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }

                AppLanguage.FRENCH -> try {
                    val response = networkDataSource.getHomeFr1()
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body?.success == true) {
                            // Only id, title, image and type are copied. Every other Anime field
                            // keeps its default.
                            val movies = body.data.popular.map { item ->
                                Anime(id = item.id, title = item.title, image = item.image, type = item.type)
                            }
                            enrichListInBatch(movies, "MOVIES_FR1")
                        } else emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }

                AppLanguage.MULTILANGUAGE -> try {
                    val response = networkDataSource.getHomeMl()
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body?.success == true) {
                            val movies = body.data.movies.map { item ->
                                Anime(id = item.id, title = item.title, image = item.image, type = item.type)
                            }
                            enrichListInBatch(movies, "MOVIES_ML")
                        } else emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }

                AppLanguage.ENGLISH_V3 -> try {
                    val response = networkDataSource.getHomeEn3()
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body?.success == true) {
                            // Convertimos el DTO explícitamente a Anime
                            val movies = body.data.movies.map { item ->
                                Anime(
                                    id = item.id,
                                    title = item.title,
                                    image = item.image,
                                    rating = item.rank,
                                    type = item.type
                                )
                            }
                            enrichListInBatch(movies, "MOVIES_EN3")
                        } else emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }

                AppLanguage.HINDI -> try {
                    val response = networkDataSource.getHomeHi()
                    if (response.isSuccessful) {
                        val body = response.body()
                        // Buscamos dinámicamente la sección de Películas
                        val moviesSection = body?.sections?.find { it.title == "Hindi Dubbed Anime" }
                        if (moviesSection != null) {
                            enrichListInBatch(moviesSection.items, "MOVIES_HI")
                        } else emptyList()
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }

                AppLanguage.PORTUGUESE -> try {
                    val response = networkDataSource.getHomePt()
                    if (response.isSuccessful) {
                        val body = response.body()

                        val movies = body?.movies?.map { item ->
                            Anime(
                                id = item.id,
                                title = item.title,
                                image = item.image,
                                type = item.type
                            )
                        } ?: emptyList()

                        enrichListInBatch(movies, "MOVIES_PT")
                    } else emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }

            // This is the list just assigned above. Failures of every source except SPANISH leave
            // it empty rather than null.
            return latestMovies ?: emptyList()
        }
    }

}
