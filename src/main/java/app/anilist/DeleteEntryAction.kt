package app.anilist

import org.json.JSONObject

/**
 * Elimina una entrada de la lista de seguimiento del usuario en AniList.
 *
 * @param accessToken Token de autenticación OAuth 2.0.
 * @param mediaId ID de la obra a eliminar en AniList.
 */
class DeleteEntryAction(
    private val accessToken: String,
    private val mediaId: Int
) {
    /**
     * Busca el `mediaListEntry` ID y lo borra si existe.
     *
     * @return `true` si se eliminó correctamente o `false` en caso de error.
     */
    suspend operator fun invoke(): Boolean = try {
        // 1) Obtenemos el mediaListEntry ID primero
        val findQuery = JSONObject().apply {
            // Deletion needs the list entry id, not the media id, so the entry is looked up first
            // with the same token.
            put("query", "query { Media(id: $mediaId) { mediaListEntry { id } } }")
        }
        val findResponse = AniListApi.postGraphQlAuthorized(accessToken, findQuery.toString())
            ?: return false
        val entryId = JSONObject(findResponse)
            .optJSONObject("data")
            ?.optJSONObject("Media")
            ?.optJSONObject("mediaListEntry")
            ?.optInt("id", -1) ?: -1

        // A missing mediaListEntry or id maps to -1, so nothing is deleted and the result is
        // false.
        if (entryId <= 0) return false

        // 2) Eliminamos la entrada usando el ID interno
        val deleteBody = JSONObject().apply {
            put("query", "mutation (\$id: Int) { DeleteMediaListEntry(id: \$id) { deleted } }")
            // The id is passed as a variable matching $id: Int.
            put("variables", JSONObject().apply { put("id", entryId) })
        }
        val response = AniListApi.postGraphQlAuthorized(accessToken, deleteBody.toString())
            ?: return false
        // Success is read from the raw text; any other reply counts as failure.
        response.contains("\"deleted\":true")
    } catch (_: Exception) { false }
}
