package com.belvidor.akiyama.data.persistence.mappers

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

object FavoritesMapper {
    fun animeToFavoritesMapper(anime: Anime) = FavoritesEntity(
        id = anime.id.orEmpty(),
        title = anime.title,
        type = anime.type.orEmpty(),
        poster = anime.image.orEmpty(),
        genres = anime.genres,
        format = anime.formatType,
        episodeCount = anime.totalEpisodes,
        coverImageHd = anime.coverImageHd
    )
}
