/*
 * Fetches the signed-in user's anime list and then manga list from the MyAnimeList API with a
 * bearer token, turning each list item into a FavoritesEntity wrapped in an AniListAnimeEntry.
 * Both requests run one after the other inside execute and append to one shared list, so anime
 * entries always come before manga entries. Each request and each item has its own catch, so a
 * failure in one is swallowed and the rest still run. execute returns null only when neither
 * request gets a 2xx status.
 */
package app.anilist

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.utils.ApiConfig
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

/**
 * Tarea para obtener las listas de anime y manga del usuario de MyAnimeList.
 */
class FetchUserAnimeListTask(private val accessToken: String) {

    /**
     * Returns the collected entries whenever at least one request got a 2xx response, so the list
     * can be empty, for example when both lists come back with no items.
     */
    suspend fun execute(): List<AniListAnimeEntry>? {
        val entries = mutableListOf<AniListAnimeEntry>()
        // Counts requests that reached a 2xx status, even if their JSON had no data array or every
        // item failed to parse; it stays 0 for a request that throws or gets a non-2xx code.
        var successCount = 0
        
        // 1. Animes
        try {
            val fields = "list_status,num_episodes,genres,media_type,main_picture,alternative_titles"
            // A single request with limit=1000; no further pages are requested, so at most one
            // page of list items is read.
            val urlStr = "${ApiConfig.getMalApiUrl()}v2/users/@me/animelist?fields=$fields&limit=1000"
            val conn = (URL(urlStr).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                setRequestProperty("Authorization", "Bearer $accessToken")
                connectTimeout = 15000
                readTimeout = 15000
            }
            
            // Reading responseCode sends the request; a non-2xx code skips this section without
            // counting it, and any thrown error is caught below.
            val code = conn.responseCode
            if (code in 200..299) {
                val reader = BufferedReader(InputStreamReader(conn.inputStream, StandardCharsets.UTF_8))
                // use closes the reader, and the finally block releases the connection even when
                // readText throws.
                val body = try { reader.use { it.readText() } } finally { conn.disconnect() }
                val data = JSONObject(body).optJSONArray("data")
                if (data != null) {
                    for (i in 0 until data.length()) {
                        // Per-item catch: an item with no node or no numeric id, for example, is
                        // skipped and the loop moves on.
                        try {
                            val item = data.getJSONObject(i)
                            val node = item.getJSONObject("node")
                            val listStatus = item.optJSONObject("list_status")
                            
                            val id = node.getInt("id").toString()
                            val title = node.optString("title", "Sin título")
                            val type = node.optString("media_type", "tv")
                            // Prefers a non-empty large image, then medium, then an empty string;
                            // for main_picture {large: "", medium: "m.jpg"} the poster is "m.jpg",
                            // and with no main_picture it is "".
                            val poster = node.optJSONObject("main_picture").let { it?.optString("large")?.takeIf { s -> s.isNotEmpty() } ?: it?.optString("medium", "") ?: "" }
                            
                            val progress = listStatus?.optInt("num_episodes_watched", 0) ?: 0
                            // An item with no list_status, or no status inside it, is treated as
                            // watching and so maps to WATCHING, with progress 0.
                            val malStatus = listStatus?.optString("status", "watching") ?: "watching"
                            // Maps the API's list states onto the app's status names; any other
                            // value falls into PENDING.
                            val mappedStatus = when (malStatus) {
                                "watching" -> "WATCHING"
                                "completed" -> "COMPLETED"
                                "on_hold" -> "PAUSED"
                                "dropped" -> "DROPPED"
                                else -> "PENDING"
                            }
                            
                            val genresList = mutableListOf<String>()
                            node.optJSONArray("genres")?.let { array ->
                                for (j in 0 until array.length()) genresList.add(array.getJSONObject(j).optString("name"))
                            }
                            
                            // A missing or zero episode count becomes the text "??"; 24 becomes
                            // "24".
                            val numEpisodes = node.optInt("num_episodes", 0).takeIf { it > 0 }?.toString() ?: "??"
                            // Null when there is no alternative_titles object or no en key inside
                            // it.
                            val enTitle = node.optJSONObject("alternative_titles")?.optString("en", null)
                            
                            // The type is upper-cased, so media_type tv is stored as TV;
                            // isManga=false marks this as an anime entry.
                            val dbItem = FavoritesEntity(
                                id = id,
                                title = title,
                                type = type.uppercase(),
                                poster = poster,
                                genres = genresList,
                                status = mappedStatus,
                                isMal = true,
                                isManga = false,
                                episodeCount = numEpisodes
                            )
                            
                            entries.add(AniListAnimeEntry(dbItem, progress, enTitle, title))
                        } catch (e: Exception) {}
                    }
                }
                successCount++
            }
        } catch (e: Exception) {}

        // 2. Mangas
        try {
            // Same flow as the anime section, but it reads the manga list, chapter counts and
            // chapters read.
            val fields = "list_status,num_chapters,genres,media_type,main_picture,alternative_titles"
            val urlStr = "${ApiConfig.getMalApiUrl()}v2/users/@me/mangalist?fields=$fields&limit=1000"
            val conn = (URL(urlStr).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                setRequestProperty("Authorization", "Bearer $accessToken")
                connectTimeout = 15000
                readTimeout = 15000
            }
            
            val code = conn.responseCode
            if (code in 200..299) {
                val reader = BufferedReader(InputStreamReader(conn.inputStream, StandardCharsets.UTF_8))
                val body = try { reader.use { it.readText() } } finally { conn.disconnect() }
                val data = JSONObject(body).optJSONArray("data")
                if (data != null) {
                    for (i in 0 until data.length()) {
                        try {
                            val item = data.getJSONObject(i)
                            val node = item.getJSONObject("node")
                            val listStatus = item.optJSONObject("list_status")
                            
                            val id = node.getInt("id").toString()
                            val title = node.optString("title", "Sin título")
                            val type = node.optString("media_type", "manga")
                            val poster = node.optJSONObject("main_picture").let { it?.optString("large")?.takeIf { s -> s.isNotEmpty() } ?: it?.optString("medium", "") ?: "" }
                            
                            val progress = listStatus?.optInt("num_chapters_read", 0) ?: 0
                            // Manga statuses use reading instead of watching; reading, and a
                            // missing status, map to WATCHING.
                            val malStatus = listStatus?.optString("status", "reading") ?: "reading"
                            val mappedStatus = when (malStatus) {
                                "reading" -> "WATCHING"
                                "completed" -> "COMPLETED"
                                "on_hold" -> "PAUSED"
                                "dropped" -> "DROPPED"
                                else -> "PENDING"
                            }
                            
                            val genresList = mutableListOf<String>()
                            node.optJSONArray("genres")?.let { array ->
                                for (j in 0 until array.length()) genresList.add(array.getJSONObject(j).optString("name"))
                            }
                            
                            // The chapter count is stored in episodeCount, as "??" when missing or
                            // zero.
                            val numChapters = node.optInt("num_chapters", 0).takeIf { it > 0 }?.toString() ?: "??"
                            val enTitle = node.optJSONObject("alternative_titles")?.optString("en", null)
                            
                            // isManga=true sets these apart from the anime entities built above,
                            // whose ids are built the same way.
                            val dbItem = FavoritesEntity(
                                id = id,
                                title = title,
                                type = type.uppercase(),
                                poster = poster,
                                genres = genresList,
                                status = mappedStatus,
                                isMal = true,
                                isManga = true,
                                episodeCount = numChapters
                            )
                            
                            entries.add(AniListAnimeEntry(dbItem, progress, enTitle, title))
                        } catch (e: Exception) {}
                    }
                }
                successCount++
            }
        } catch (e: Exception) {}

        // Si ninguna de las dos peticiones se completó exitosamente, devolvemos null.
        return if (successCount == 0) null else entries
    }
}
