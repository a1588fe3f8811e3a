/*
 * Normalizes a title for matching: lowercased, with every character except a-z and 0-9 removed.
 */
package com.belvidor.akiyama.data.repositories

import java.util.regex.Pattern

internal object SyncFavoritesCleanTitle : (String) -> String {
    override fun invoke(t: String): String {
        return t.lowercase().replace(Pattern.compile("[^a-zA-Z0-9]").toRegex(), "")
    }
}
