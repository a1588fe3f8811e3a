/*
 * Fetches the signed-in user's name and picture URL from the MyAnimeList API with a bearer token
 * and returns them as a UserProfile, or null on any failure.
 */
package app.anilist

import com.belvidor.akiyama.data.utils.ApiConfig
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

/**
 * Tarea para obtener el nombre y la imagen de perfil del usuario de MyAnimeList.
 */
class FetchUserProfileTask(private val accessToken: String) {

    suspend fun execute(): UserProfile? {
        try {
            val urlStr = "${ApiConfig.getMalApiUrl()}v2/users/@me?fields=name,picture"
            val conn = (URL(urlStr).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                setRequestProperty("Authorization", "Bearer $accessToken")
                connectTimeout = 15000
                readTimeout = 15000
            }

            // A non-2xx status returns null without reading the body.
            if (conn.responseCode !in 200..299) return null

            val reader = BufferedReader(InputStreamReader(conn.inputStream, StandardCharsets.UTF_8))
            val body = reader.readText()
            reader.close()
            val obj = JSONObject(body)
            
            // Missing fields fall back to "MAL User" and an empty picture string rather than
            // failing.
            val name = obj.optString("name", "MAL User")
            val picture = obj.optString("picture", "")
            
            return UserProfile(name, picture)
        } catch (e: Exception) {
            // Network, timeout and JSON parse errors all end here as null.
            return null
        }
    }
}
