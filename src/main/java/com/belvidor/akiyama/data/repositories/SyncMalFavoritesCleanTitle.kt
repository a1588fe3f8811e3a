/*
 * Lowercases a title, then removes all characters outside ASCII letters and digits, accents
 * included.
 */
package com.belvidor.akiyama.data.repositories

import java.util.regex.Pattern

internal object SyncMalFavoritesCleanTitle : (String) -> String {
    override fun invoke(t: String): String {
        return t.lowercase().replace(Pattern.compile("[^a-zA-Z0-9]").toRegex(), "")
    }
}
