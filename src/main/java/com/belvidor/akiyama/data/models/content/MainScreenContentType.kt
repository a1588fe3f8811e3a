/*
 * Three kinds of content item; MainScreenContent defaults to Anime.
 */
package com.belvidor.akiyama.data.models.content

enum class MainScreenContentType {
    Episode, Anime, Manga
}
