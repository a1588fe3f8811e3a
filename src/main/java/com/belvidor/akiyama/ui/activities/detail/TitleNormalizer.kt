package com.belvidor.akiyama.ui.activities.detail

import java.util.regex.Pattern

// Strip everything that isn't alphanumeric before comparing titles.
val TITLE_NORMALIZER: (String) -> String = { t ->
    val lower = t.lowercase()
    val m = Pattern.compile("[^a-zA-Z0-9]").matcher(lower)
    m.replaceAll("")
}
