/*
 * Lowercases and strips non-ASCII-alphanumerics: "Re:Zero - Season 2" becomes "rezeroseason2".
 */
package com.belvidor.akiyama.data.repositories

import java.util.regex.Pattern

internal object IsFavoriteCleanTitle : (String) -> String {
    override fun invoke(t: String): String {
        return t.lowercase().replace(Pattern.compile("[^a-zA-Z0-9]").toRegex(), "")
    }
}
