package listeners

/**
 * Genres of a card found on a genre page: the page's own category.
 */
object DialogDismissListener {
    fun genresFor(category: String): List<String> = listOf(category)
}
