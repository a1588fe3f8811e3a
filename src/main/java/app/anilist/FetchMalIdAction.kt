package app.anilist

import org.json.JSONObject

/**
 * Obtiene el ID equivalente en MyAnimeList a partir del ID de AniList.
 *
 * @param isManga `true` si se refiere a un manga/novela, `false` para anime.
 * @param anilistId ID del anime o manga en la base de datos de AniList.
 * @return El ID de MyAnimeList (idMal), o `null` si no existe equivalencia o falla la red.
 */
class FetchMalIdAction(
    private val isManga: Boolean,
    private val anilistId: Int
) {
    /**
     * Ejecuta la consulta GraphQL a AniList.
     *
     * @return El ID numérico de MAL o `null`.
     */
    suspend operator fun invoke(): Int? = try {
        val type = if (isManga) "MANGA" else "ANIME"
        val body = """{"query":"{ Media(id: $anilistId, type: $type) { idMal } }"}"""
        // A missing idMal becomes -1 and takeIf drops it, so only positive ids are returned; an
        // idMal of 0 also gives null.
        AniListApi.postGraphQl(body)
            ?.let { JSONObject(it).optJSONObject("data")?.optJSONObject("Media")?.optInt("idMal", -1) }
            ?.takeIf { it > 0 }
    } catch (_: Exception) { null }
}
