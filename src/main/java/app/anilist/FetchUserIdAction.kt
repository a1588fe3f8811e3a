package app.anilist

import org.json.JSONObject

/**
 * Obtiene el ID numérico del usuario autenticado desde AniList.
 *
 * @param accessToken Token de autenticación OAuth 2.0.
 */
class FetchUserIdAction(
    private val accessToken: String
) {
    /**
     * Ejecuta la consulta GraphQL a AniList.
     *
     * @return ID entero del usuario o null en caso de error.
     */
    suspend operator fun invoke(): Int? {
        // Viewer resolves to the token's owner, so the query needs no user id.
        val body = "{\"query\": \"{ Viewer { id } }\"}"
        val response = AniListApi.postGraphQlAuthorized(accessToken, body) ?: return null
        // A missing data, Viewer or id throws and maps to null, like a failed request.
        return try {
            JSONObject(response)
                .getJSONObject("data")
                .getJSONObject("Viewer")
                .getInt("id")
        } catch (_: Exception) { null }
    }
}
