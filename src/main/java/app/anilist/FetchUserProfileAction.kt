package app.anilist

import org.json.JSONObject

/**
 * Obtiene el perfil del usuario desde AniList (nombre y avatar).
 *
 * @param accessToken Token de autenticación OAuth 2.0.
 */
class FetchUserProfileAction(
    private val accessToken: String
) {
    /**
     * Ejecuta la consulta GraphQL a AniList usando el token del usuario.
     *
     * @return [UserProfile] con nombre y URL del avatar, o `null` si falla.
     */
    suspend operator fun invoke(): UserProfile? {
        val body = "{\"query\": \"{ Viewer { name avatar { large } } }\"}"
        val response = AniListApi.postGraphQlAuthorized(accessToken, body) ?: return null
        // Both name and avatar.large are required. If either is missing, the whole profile is null
        // rather than partial.
        return try {
            val viewer = JSONObject(response).getJSONObject("data").getJSONObject("Viewer")
            UserProfile(
                name = viewer.getString("name"),
                avatarUrl = viewer.getJSONObject("avatar").getString("large")
            )
        } catch (_: Exception) { null }
    }
}
