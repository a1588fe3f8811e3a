/*
 * Fetches the authenticated user's AniList lists for ANIME and then MANGA with one authorized
 * GraphQL request per type, and flattens every entry into AniListAnimeEntry values. Each type is
 * handled on its own, so a failed request or malformed response only drops that type's data. The
 * per-entry parse builds a FavoritesEntity from the media fields plus progress and the English and
 * romaji titles. The result is null only when neither request got a response.
 */
package app.anilist

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import org.json.JSONObject

/**
 * Recupera la lista completa de anime y manga del usuario autenticado.
 *
 * @param userId ID numérico del usuario en AniList.
 * @param accessToken Token de autenticación OAuth 2.0.
 */
class FetchUserAnimeListAction(
    private val userId: Int,
    private val accessToken: String
) {
    /**
     * Ejecuta las consultas a AniList para obtener el anime y el manga del usuario.
     *
     * @return Lista de [AniListAnimeEntry] o null si falla *todo*.
     */
    suspend operator fun invoke(): List<AniListAnimeEntry>? {
        val result = ArrayList<AniListAnimeEntry>()
        var successCount = 0

        for (type in listOf("ANIME", "MANGA")) {
            val query = """
                {
                  "query": "query { MediaListCollection(userId: $userId, type: $type) { lists { entries { status progress media { id title { english romaji userPreferred } coverImage { large } format genres } } } } }"
                }
            """.trimIndent()

            // A null response skips this type without counting it as a success.
            val responseText = AniListApi.postGraphQlAuthorized(accessToken, query) ?: continue
            // This is counted before parsing, so a response with no usable data still makes the
            // result non-null, possibly an empty list.
            successCount++

            val lists = try {
                val data = JSONObject(responseText).getJSONObject("data")
                // A null collection or lists field skips the type instead of throwing.
                if (data.isNull("MediaListCollection")) continue
                val collection = data.getJSONObject("MediaListCollection")
                if (collection.isNull("lists")) continue
                collection.getJSONArray("lists")
            } catch (_: Exception) { continue }

            for (i in 0 until lists.length()) {
                // If a group cannot be read, the break drops every remaining group of this type,
                // while a null entries field skips only that group.
                val entries = try {
                    val groupObj = lists.getJSONObject(i)
                    if (groupObj.isNull("entries")) continue
                    groupObj.getJSONArray("entries")
                } catch (_: Exception) { break }

                for (j in 0 until entries.length()) {
                    // Any missing required field, such as media, status, title or id, drops only
                    // this entry.
                    try {
                        val entry = entries.getJSONObject(j)
                        val mediaObj = entry.getJSONObject("media")
                        val progress = entry.optInt("progress", 0)
                        val localStatus = AniListApi.toLocalStatus(entry.getString("status"))

                        val genres = mutableListOf<String>()
                        if (!mediaObj.isNull("genres")) {
                            val genresArray = mediaObj.getJSONArray("genres")
                            for (g in 0 until genresArray.length()) {
                                genres.add(genresArray.getString(g))
                            }
                        }

                        // A null cover image gives an empty poster string.
                        val imageUrl = if (!mediaObj.isNull("coverImage"))
                            mediaObj.getJSONObject("coverImage").optString("large", "") else ""

                        val format = mediaObj.optString("format", "TV")
                        // Entries from the MANGA query are always flagged as manga; entries from
                        // the ANIME query are flagged only when the format is MANGA, ONE_SHOT or
                        // NOVEL.
                        val isApiManga = type == "MANGA" || format == "MANGA" || format == "ONE_SHOT" || format == "NOVEL"

                        val titleObj = mediaObj.getJSONObject("title")
                        val title = titleObj.optString("userPreferred", "Sin título")
                        // The isNull checks turn an absent or JSON-null title into a Kotlin null
                        // rather than a placeholder string.
                        val englishTitle = if (titleObj.isNull("english")) null else titleObj.optString("english")
                        val romajiTitle = if (titleObj.isNull("romaji")) null else titleObj.optString("romaji")

                        result.add(
                            AniListAnimeEntry(
                                entity = FavoritesEntity(
                                    id = mediaObj.getString("id"),
                                    title = title,
                                    type = format,
                                    poster = imageUrl,
                                    genres = genres,
                                    status = localStatus,
                                    isLocal = false,
                                    isManga = isApiManga
                                ),
                                progress = progress,
                                englishTitle = englishTitle,
                                romajiTitle = romajiTitle
                            )
                        )
                    } catch (_: Exception) { continue }
                }
            }
        }

        // If ANIME succeeds and MANGA returns null, the ANIME entries are still returned.
        return if (successCount == 0) null else result
    }
}
