/*
 * Talks to the AniList GraphQL endpoint with a bearer token, running each public suspend call on
 * the IO dispatcher. Every call builds a JSON body and hands it to sendRequest, which POSTs it and
 * returns the response text, or null on failure. The caller then parses that text with org.json
 * and turns any parse failure into null or false. fetchUserAnimeList flattens the user's
 * collection into AniListAnimeEntry values and converts AniList statuses to local ones through
 * mapStatus. updateProgress and mapLocalStatusToAniList convert in the other direction. The object
 * keeps no state between calls.
 */
package com.belvidor.akiyama.ui.common

import android.util.Log
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.utils.ApiConfig
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object AniListRepository {

    /**
     * Returns null both when the request fails and when the reply lacks data.Viewer.id, so callers
     * cannot tell these cases apart.
     */
    suspend fun fetchUserId(token: String): Int? = withContext(Dispatchers.IO) {
        val query = "{\"query\": \"{ Viewer { id } }\"}"
        val response = sendRequest(token, query)
        response?.let {
            try {
                JSONObject(it).getJSONObject("data").getJSONObject("Viewer").getInt("id")
            } catch (e: Exception) { null }
        }
    }

    /**
     * Any parse exception, such as a missing avatar object, yields null instead of a partial
     * profile.
     */
    suspend fun fetchUserProfile(token: String): UserProfile? = withContext(Dispatchers.IO) {
        val query = "{\"query\": \"{ Viewer { name avatar { large } } }\"}"
        val response = sendRequest(token, query)
        response?.let {
            try {
                val viewer = JSONObject(it).getJSONObject("data").getJSONObject("Viewer")
                UserProfile(
                    viewer.getString("name"),
                    viewer.getJSONObject("avatar").getString("large")
                )
            } catch (e: Exception) { null }
        }
    }

    /**
     * status is matched case-insensitively, so "paused" becomes PAUSED. Values not listed,
     * including a local "PENDING", fall back to CURRENT.
     */
    suspend fun updateProgress(token: String, mediaId: Int, progress: Int, status: String = "CURRENT"): Boolean = withContext(Dispatchers.IO) {
        Log.d("AniListSync", "Iniciando actualización: mediaId=$mediaId, progress=$progress, status=$status")

        // 1. Mapeo explícito del estado a los valores de AniList
        val anilistStatus = when(status.uppercase()) {
            "WATCHING", "CURRENT" -> "CURRENT"
            "PAUSED" -> "PAUSED"
            "DROPPED" -> "DROPPED"
            "COMPLETED" -> "COMPLETED"
            "PLANNING" -> "PLANNING"
            "REPEATING" -> "REPEATING"
            else -> "CURRENT"
        }

        // 2. Construcción del JSON usando objetos org.json
        val variables = JSONObject().apply {
            // Values travel in the variables object, so the mutation text stays fixed and the
            // server receives typed Int and MediaListStatus values.
            put("mediaId", mediaId)
            put("progress", progress)
            put("status", anilistStatus)
        }

        val inputJson = JSONObject().apply {
            // Each ${'$'} emits a literal dollar sign, the GraphQL variable marker, instead of
            // starting a Kotlin string template.
            put("query", """
            mutation (${'$'}mediaId: Int, ${'$'}progress: Int, ${'$'}status: MediaListStatus) {
              SaveMediaListEntry (mediaId: ${'$'}mediaId, progress: ${'$'}progress, status: ${'$'}status) {
                id
                progress
                status
              }
            }
        """.trimIndent())
            put("variables", variables)
        }

        // toString escapes the newlines of the multi-line query, so the body is valid JSON.
        val response = sendRequest(token, inputJson.toString())

        if (response == null) {
            Log.e("AniListAPI", "Error: No hubo respuesta del servidor")
            return@withContext false
        }

        // This is a plain substring check on the raw text: any reply containing "errors" anywhere
        // counts as a failure, without parsing.
        if (response.contains("errors")) {
            Log.e("AniListAPI", "Error de GraphQL devuelto por AniList: $response")
            return@withContext false
        }

        Log.d("AniListAPI", "Respuesta exitosa: $response")
        // Success also requires the mutation's field name to appear in the reply, so an empty 2xx
        // body yields false.
        return@withContext response.contains("SaveMediaListEntry")
    }

    // Mapea los estados que guardas localmente a los de AniList
    fun mapLocalStatusToAniList(localStatus: String): String {
        // WATCHING and PENDING are renamed to CURRENT and PLANNING, and the other known values
        // pass through. Anything else defaults to CURRENT.
        return when (localStatus.uppercase()) {
            "WATCHING" -> "CURRENT"
            "COMPLETED" -> "COMPLETED"
            "PAUSED" -> "PAUSED"
            "DROPPED" -> "DROPPED"
            "PENDING" -> "PLANNING"
            else -> "CURRENT"
        }
    }

    suspend fun fetchUserAnimeList(token: String, userId: Int): List<AniListAnimeEntry>? = withContext(Dispatchers.IO) {
        val list = mutableListOf<AniListAnimeEntry>()
        // userId is interpolated directly into the query text because no variables object is sent.
        // Being an Int, it cannot break the JSON quoting.
        val jsonQuery = """
            {
              "query": "query { MediaListCollection(userId: $userId, type: ANIME) { lists { entries { status progress media { id title { userPreferred } coverImage { large } format genres } } } } }"
            }
        """.trimIndent()

        // null means the request failed. An empty list means the account has no collection or
        // lists, so callers can tell the two apart.
        val response = sendRequest(token, jsonQuery) ?: return@withContext null

        try {
            val json = JSONObject(response)
            val data = json.getJSONObject("data")

            // A reply without "data" throws here, and the outer catch then returns null for the
            // whole call.
            if (data.isNull("MediaListCollection")) return@withContext emptyList()

            val collection = data.getJSONObject("MediaListCollection")
            if (collection.isNull("lists")) return@withContext emptyList()

            val lists = collection.getJSONArray("lists")

            // Entries from every list in the collection are appended to one flat list in response
            // order.
            for (i in 0 until lists.length()) {
                val listObj = lists.getJSONObject(i)
                if (listObj.isNull("entries")) continue

                val entries = listObj.getJSONArray("entries")

                for (j in 0 until entries.length()) {
                    // A malformed entry, such as one missing media or status, is skipped without
                    // discarding the rest.
                    try {
                        val entry = entries.getJSONObject(j)
                        val media = entry.getJSONObject("media")

                        // Episodio en el que se quedó el usuario
                        val progress = entry.optInt("progress", 0)

                        val aniListStatus = entry.getString("status")
                        // REPEATING folds into WATCHING, and PLANNING or any unrecognized value
                        // becomes PENDING.
                        val localStatus = mapStatus(aniListStatus)

                        val genres = mutableListOf<String>()
                        if (!media.isNull("genres")) {
                            val gArray = media.getJSONArray("genres")
                            for (k in 0 until gArray.length()) genres.add(gArray.getString(k))
                        }

                        // A missing or null cover object leaves the poster as an empty string.
                        val imageUrl = if (!media.isNull("coverImage")) media.getJSONObject("coverImage").optString("large", "") else ""

                        // Creamos la entidad base (sin progreso)
                        val entity = FavoritesEntity(
                            id = media.getString("id"),
                            title = media.getJSONObject("title").optString("userPreferred", "Sin título"),
                            format = media.optString("format", "TV"),
                            poster = imageUrl,
                            genres = genres,
                            status = localStatus
                        )

                        // La empaquetamos con su progreso y la agregamos a la lista
                        list.add(AniListAnimeEntry(entity = entity, progress = progress))

                    } catch (e: Exception) { continue }
                }
            }
        } catch (e: Exception) { return@withContext null }
        // May be empty even when lists exist, if every entry was skipped.
        list
    }

    /**
     * Blocking network call, invoked only from inside the withContext(Dispatchers.IO) blocks
     * above. It returns the body text for 2xx responses; otherwise it logs and returns null.
     */
    private fun sendRequest(token: String, jsonBody: String): String? {
        Log.d("AniListAPI", "Enviando Request: $jsonBody")
        try {
            val url = URL(ApiConfig.getAniListGraphQlUrl())
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("Authorization", "Bearer $token")
            // doOutput must be set before outputStream is used to write the request body.
            conn.doOutput = true
            // Both limits are 15,000 ms. A timeout throws, lands in the catch and makes the method
            // return null.
            conn.connectTimeout = 15000
            conn.readTimeout = 15000

            // use closes the writer, finishing the body before responseCode triggers the exchange.
            OutputStreamWriter(conn.outputStream, StandardCharsets.UTF_8).use { it.write(jsonBody) }

            val status = conn.responseCode
            if (status in 200..299) {
                // readLines drops line breaks and the parts are concatenated. This is harmless for
                // JSON, whose newlines matter only inside strings.
                return BufferedReader(InputStreamReader(conn.inputStream, StandardCharsets.UTF_8)).use { it.readLines().joinToString("") }
            } else {
                // errorStream can be null when the server sent no body. The fallback text is only
                // logged, never returned.
                val errorResponse = conn.errorStream?.let {
                    BufferedReader(InputStreamReader(it, StandardCharsets.UTF_8)).use { r -> r.readLines().joinToString("") }
                } ?: "No error stream available"

                Log.e("AniListAPI", "Error HTTP $status: $errorResponse")
            }
        } catch (e: Exception) {
            Log.e("AniListAPI", "Excepción en sendRequest: ${e.message}")
        }
        // Reached both on a non-2xx status and after any exception.
        return null
    }

    /**
     * Converts AniList statuses to local ones: CURRENT and REPEATING become WATCHING, while
     * PLANNING and unknown strings become PENDING. Matching is case-sensitive here, unlike in
     * updateProgress.
     */
    fun mapStatus(aniStatus: String): String = when (aniStatus) {
        "CURRENT", "REPEATING" -> "WATCHING"
        "COMPLETED" -> "COMPLETED"
        "PAUSED" -> "PAUSED"
        "DROPPED" -> "DROPPED"
        else -> "PENDING"
    }
}
