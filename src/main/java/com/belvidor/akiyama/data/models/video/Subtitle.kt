/*
 * A subtitle track's url, lang and a default flag, false unless set.
 */
package com.belvidor.akiyama.data.models.video

data class Subtitle(
    val url: String,
    val lang: String,
    val isDefault: Boolean = false
)
