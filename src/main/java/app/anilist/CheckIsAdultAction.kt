package app.anilist

import org.json.JSONObject

/**
 * Verifica si una obra de AniList está marcada como contenido adulto (+18).
 *
 * @param mediaId ID de la obra en AniList.
 * @return `true` si la obra está marcada como adulta; `false` si no lo está
 *   o si la consulta falla.
 */
class CheckIsAdultAction(
    private val mediaId: Int
) {
    /**
     * Ejecuta la consulta a AniList.
     *
     * @return `true` si la obra está marcada como +18.
     */
    suspend operator fun invoke(): Boolean = try {
        // mediaId is an Int, so putting it straight into the JSON body cannot break the quoting.
        val query = """{"query":"{ Media(id: $mediaId) { isAdult } }"}"""
        // A null response, missing data or Media, or absent isAdult all give false, the same as an
        // exception.
        AniListApi.postGraphQl(query)
            ?.let { JSONObject(it).optJSONObject("data")?.optJSONObject("Media") }
            ?.optBoolean("isAdult", false) ?: false
    } catch (_: Exception) { false }
}
