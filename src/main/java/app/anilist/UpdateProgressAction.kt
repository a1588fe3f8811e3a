package app.anilist

import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * Actualiza el progreso de un episodio o capítulo y el estado general en AniList.
 *
 * Incluye reintentos con una espera creciente entre ellos.
 *
 * @param status Estado global (ej. "COMPLETED", "WATCHING", "PLANNING").
 * @param accessToken Token de autenticación OAuth 2.0.
 * @param mediaId ID de la obra en AniList.
 * @param progress Número de episodios/capítulos a registrar.
 */
class UpdateProgressAction(
    private val status: String,
    private val accessToken: String,
    private val mediaId: Int,
    private val progress: Int
) {
    /**
     * Envía la mutación y la intenta hasta 3 veces si hay errores.
     *
     * @return `true` si se guardó correctamente o `false` si agota los intentos.
     */
    suspend operator fun invoke(): Boolean {
        // Any other status, for example WATCHING, is sent as CURRENT. Case is ignored.
        val aniListStatus = when (status.uppercase()) {
            "COMPLETED", "PLANNING", "PAUSED", "DROPPED", "REPEATING" -> status.uppercase()
            else -> "CURRENT"
        }

        // Values go in as GraphQL variables, so nothing is escaped by hand.
        val variables = JSONObject().apply {
            put("mediaId", mediaId)
            put("progress", progress)
            put("status", aniListStatus)
        }

        val requestJson = JSONObject().apply {
            put(
                "query",
                "mutation (\$mediaId: Int, \$progress: Int, \$status: MediaListStatus) {\n" +
                "  SaveMediaListEntry (mediaId: \$mediaId, progress: \$progress, status: \$status) {\n" +
                "    id\n    progress\n    status\n  }\n}"
            )
            put("variables", variables)
        }

        val requestBody = requestJson.toString()
        // Up to 3 attempts. The waits are 1.5 s after the first failure and 3 s after the second,
        // with none after the last.
        repeat(3) { attempt ->
            val response = AniListApi.postGraphQlAuthorized(accessToken, requestBody)
            // Any body containing the text "errors" counts as a failure and is retried.
            if (response != null && !response.contains("errors")) {
                // A reply without errors ends the retries, and it returns false if
                // SaveMediaListEntry is absent.
                return response.contains("SaveMediaListEntry")
            }
            if (attempt < 2) delay(1500L * (attempt + 1))
        }
        return false
    }
}
