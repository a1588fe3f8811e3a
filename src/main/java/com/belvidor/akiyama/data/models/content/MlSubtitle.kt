/*
 * Describes one subtitle entry by its file, label and kind strings.
 */
package com.belvidor.akiyama.data.models.content

data class MlSubtitle(
    val file: String,
    val label: String,
    val kind: String
)
