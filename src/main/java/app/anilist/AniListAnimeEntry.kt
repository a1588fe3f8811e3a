package app.anilist

import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

/**
 * Representa una entrada de la lista de anime/manga de AniList.
 *
 * @property entity Datos del anime/manga convertidos a la entidad local.
 * @property progress Episodios o capítulos vistos según AniList.
 * @property englishTitle Título en inglés (puede ser null).
 * @property romajiTitle Título en romaji (puede ser null).
 */
data class AniListAnimeEntry(
    val entity: FavoritesEntity,
    val progress: Int,
    val englishTitle: String?,
    val romajiTitle: String?
)
