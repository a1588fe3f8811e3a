/*
 * One AniList hit: its media id, the chosen display title, and a cover URL that may be empty.
 */
package app.anilist.search

data class AnilistSearchResult(
    val id: Int,
    val title: String,
    val imageUrl: String
)
