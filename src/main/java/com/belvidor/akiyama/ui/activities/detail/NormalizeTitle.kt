/*
 * Lowercases a title and drops every character outside a-z and 0-9, so "Dr. Stone!" becomes
 * "drstone".
 */
package com.belvidor.akiyama.ui.activities.detail

import java.util.regex.Pattern

val normalizeTitle: (String) -> String = { title ->
    val lower = title.lowercase()
    val regex = "[^a-zA-Z0-9]"
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(lower)
    matcher.replaceAll("")
}
