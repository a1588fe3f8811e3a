/*
 * Records watched-episode marks in the local store and resolves an episode's playable servers for
 * the language chosen in preferences. Marking inserts or deletes a row through the DAO, then asks
 * SyncManager to upload, and any failure is only printed. Server lookup reads Prefs.language once
 * and picks one branch per AppLanguage value. That branch calls the matching network or scraper
 * source and maps its answer into a list of Server. A thrown exception always yields an empty
 * list, and so does an unsuccessful response in most branches, so callers cannot tell an error
 * from an episode with no servers.
 */
package com.belvidor.akiyama.data.repositories

import android.content.Context
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.persistence.SyncManager
import com.belvidor.akiyama.data.persistence.dao.WatchedEpisodeDao
import com.belvidor.akiyama.data.persistence.entities.WatchedEpisodeEntity
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.English1Scraper
import com.belvidor.akiyama.data.utils.Prefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Hilt provides one shared instance; the application context is held only to hand to SyncManager
 * after a watched change.
 */
@Singleton
class EpisodesRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
    private val watchedEpisodeDao: WatchedEpisodeDao,
    @ApplicationContext private val context: Context
) {

    /**
     * Typed target for the Spanish branch: the raw getServers result is read again into this shape
     * to pull out its servers list.
     */
    data class ServerResponse(val servers: List<Server>)

    /**
     * Passing true stores a row keyed by dataId and episode id with the current time in
     * milliseconds, and false removes that pair. The upload follows either change but is skipped
     * if the DAO call throws, since both share one try.
     */
    suspend fun markEpisodeAsWatched(dataId: String, episode: Episode, isWatched: Boolean) {
        try {
            if (isWatched) {
                watchedEpisodeDao.insertWatchedEpisode(WatchedEpisodeEntity(dataId, episode.id, System.currentTimeMillis()))
            } else {
                watchedEpisodeDao.deleteWatchedEpisode(dataId, episode.id)
            }
            SyncManager.uploadData(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun getEpisodeServers(nextUrl: String): List<Server> {
        // The language is read once, so a preference change during the request does not switch
        // branches partway.
        val language = Prefs.language
        return try {
            when (language) {
                AppLanguage.SPANISH -> {
                    val apiBaseUrl = ApiConfig.getBaseUrl()
                    // Adds a trailing slash only when it is missing, so a base ending in api and
                    // one ending in api/ both lead to api/animes/video.
                    val baseUrl = if (apiBaseUrl.endsWith("/")) apiBaseUrl else "${apiBaseUrl}/"
                    val url = "${baseUrl}animes/video?url=$nextUrl"
                    val searchResult = networkDataSource.getServers(url)
                    // Usando Gson para convertir la respuesta en un ServerResponse tipado
                    val gson = Gson()
                    // Serializing back to JSON lets Gson map whatever shape getServers returned
                    // onto ServerResponse by field name.
                    val jsonResponse = gson.toJson(searchResult)
                    val parsedResponse: ServerResponse = gson.fromJson(jsonResponse, object : TypeToken<ServerResponse>() {}.type)
                    parsedResponse.servers
                }
                // The episode's watch answer lists its servers, as the detail screen reads them.
                AppLanguage.HINDI -> {
                    // The episode number is everything after the first ep=, so x?ep=12 gives 12,
                    // and a url without ep= defaults to 1. The path sent is the part before the
                    // first question mark.
                    val epNum = if (nextUrl.contains("ep=")) nextUrl.substringAfter("ep=") else "1"
                    // Each label is the server's language, or PLAY when it has none, followed by
                    // the tip in parentheses when one is present, all upper-cased: sub with tip hd
                    // gives SUB (HD). A missing body or server list gives an empty list.
                    networkDataSource.getWatchHi(nextUrl.substringBefore("?"), epNum).body()?.servers?.map { hs ->
                        Server(hs.name, (if (hs.tip.isNullOrEmpty()) hs.language ?: "PLAY" else "${hs.language ?: "PLAY"} (${hs.tip})").uppercase(), url = hs.url)
                    } ?: emptyList()
                }
                AppLanguage.ENGLISH -> {
                    val searchResult = English1Scraper.getServers(nextUrl)
                    searchResult
                }
                AppLanguage.SPANISH_V2 -> {
                    // Drops any query and strips /watch/ and /anime/, so /watch/abc?ep=3 gives
                    // abc; with no question mark the whole url is kept before stripping.
                    val watchId = nextUrl.substringBefore("?", nextUrl).replace("/watch/", "").replace("/anime/", "")
                    val epNum = if (nextUrl.contains("ep=")) nextUrl.substringAfter("ep=", nextUrl) else "1"
                    
                    val response = networkDataSource.getWatchEs2(watchId, epNum)
                    if (response.isSuccessful) {
                        // A successful response whose body or sources are null still yields an
                        // empty list.
                        response.body()?.sources ?: emptyList()
                    } else { emptyList() }
                }
                AppLanguage.ENGLISH_V2 -> {
                    // Only the path prefixes are stripped; any query string stays in the value
                    // sent.
                    val cleanNextUrl = nextUrl.replace("/watch/", "").replace("/anime/", "")
                    val response = networkDataSource.getServersEn2(cleanNextUrl)
                    // Both HTTP success and the body's own success flag must hold before data is
                    // returned.
                    if (response.isSuccessful && response.body()?.success == true) {
                        response.body()!!.data
                    } else { emptyList() }
                }
                AppLanguage.FRENCH -> {
                    val response = networkDataSource.getServersFr1(nextUrl)
                    if (response.isSuccessful && response.body()?.success == true) {
                        // The server code joins server name and type with a pipe, so two sources
                        // from one server with different types stay distinct. A subtitle is marked
                        // default when its kind is default or captions.
                        response.body()!!.data.sources.map { source ->
                            Server(
                                serverCode = "${source.server}|${source.type}",
                                title = source.server,
                                isVanfire = true,
                                url = source.url,
                                headers = source.headers,
                                subtitles = source.subtitles?.map { sub ->
                                    com.belvidor.akiyama.data.models.video.Subtitle(url = sub.file, lang = sub.label, isDefault = sub.kind == "default" || sub.kind == "captions")
                                }
                            )
                        }
                    } else { emptyList() }
                }
                AppLanguage.MULTILANGUAGE -> {
                    val response = networkDataSource.getServersMl(nextUrl)
                    if (response.isSuccessful && response.body()?.success == true) {
                        // Same mapping as the French branch, against a different endpoint.
                        response.body()!!.data.sources.map { source ->
                            Server(
                                serverCode = "${source.server}|${source.type}",
                                title = source.server,
                                isVanfire = true,
                                url = source.url,
                                headers = source.headers,
                                subtitles = source.subtitles?.map { sub ->
                                    com.belvidor.akiyama.data.models.video.Subtitle(url = sub.file, lang = sub.label, isDefault = sub.kind == "default" || sub.kind == "captions")
                                }
                            )
                        }
                    } else { emptyList() }
                }
                AppLanguage.ENGLISH_V3 -> {
                    val response = networkDataSource.getServersEn3(nextUrl)
                    if (response.isSuccessful && response.body()?.success == true) {
                        val rawSources = response.body()!!.data.sources
                        
                        val mappedSources = rawSources.map { source ->
                            val parts = source.server.split(" - ", limit = 2)
                            var cleanLang = parts.getOrNull(0)?.uppercase() ?: ""
                            var cleanName = parts.getOrNull(1) ?: ""
                            
                            // Only the first matching rule applies: ENG-SUB becomes ENG-SUBTITLED
                            // and a bare DUB becomes DUBBED, while other values pass unchanged.
                            if (cleanLang.endsWith("-SUB")) cleanLang = cleanLang.replace("-SUB", "-SUBTITLED")
                            else if (cleanLang == "SUB") cleanLang = "SUBTITLED"
                            else if (cleanLang.endsWith("-DUB")) cleanLang = cleanLang.replace("-DUB", "-DUBBED")
                            else if (cleanLang == "DUB") cleanLang = "DUBBED"
                            
                            val title = if (cleanName.isNotEmpty()) {
                                "$cleanLang - $cleanName"
                            } else {
                                cleanLang
                            }
                            
                            // The type is appended only when the title lacks it, ignoring case:
                            // title ENG-SUBTITLED - HD with type hls ends as ENG-SUBTITLED - HD -
                            // HLS.
                            val typeLabel = if (!title.contains(source.type, ignoreCase = true)) {
                                " - ${source.type.uppercase()}"
                            } else {
                                ""
                            }

                            Server(
                                serverCode = "${source.server}|${source.type}", // Include type in server key
                                title = "$title$typeLabel", // Include type in title
                                isVanfire = true,
                                url = source.url,
                                headers = source.headers,
                                subtitles = source.subtitles?.map { sub -> 
                                    com.belvidor.akiyama.data.models.video.Subtitle(
                                        url = sub.file, 
                                        lang = sub.label, 
                                        isDefault = sub.kind == "default" || sub.kind == "captions"
                                    )
                                }
                            )
                        }
                        
                        // sortedBy is stable, so SUB titles come first, then DUB, then the rest,
                        // each group keeping its original order. The expanded SUBTITLED and DUBBED
                        // labels still contain those words and fall into their groups, and a title
                        // holding both words counts as SUB.
                        val sortedSources = mappedSources.sortedBy { item ->
                            val title = item.title.uppercase()
                            when {
                                title.contains("SUB") -> 0
                                title.contains("DUB") -> 1
                                else -> 2
                            }
                        }
                        
                        sortedSources
                    } else { emptyList() }
                }
                AppLanguage.PORTUGUESE -> {
                    val response = networkDataSource.getVideoPt(nextUrl)
                    if (response.isSuccessful) {
                        // A null body returns from the whole function, not just this branch, with
                        // an empty list.
                        val body = response.body() ?: return emptyList()
                        val list = arrayListOf<Server>()
                        // Titles join name and quality, so A and 720p give A - 720p; the server
                        // code records only whether the stream is m3u8 or mp4.
                        body.servers.forEach { srv ->
                            val name = srv.name + " - " + srv.quality
                            list.add(
                                Server(
                                    url = srv.url,
                                    title = name,
                                    serverCode = if (srv.isM3U8) "m3u8" else "mp4",
                                    isVanfire = true
                                )
                            )
                        }
                        list
                    } else { emptyList() }
                }
            }
        } catch (e: Exception) {
            // Any exception thrown inside a branch, including parsing and network failures, is
            // printed and turned into an empty list.
            e.printStackTrace()
            emptyList()
        }
    }
}
