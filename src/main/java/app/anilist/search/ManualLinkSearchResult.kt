/*
 * Immutable value holding one manual link search result's name, title, image and details.
 */
package app.anilist.search

data class ManualLinkSearchResult(
    val scrapedName: String,
    val title: String,
    val imageUrl: String,
    val extraInfo: String
)
