package listeners

/** The genre list of a card found under one genre category, as the other genre scrapers give it. */
object DialogDismissListener {
    fun genresFor(category: String): List<String> = listOf(category)
}
