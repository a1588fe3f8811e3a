package com.belvidor.akiyama.ui.activities.manga

import com.belvidor.akiyama.data.models.content.Episode

/**
 * Shared in memory by every caller. It starts empty and holds whatever was last assigned.
 */
object EpisodeHolder {
    // Lista estática en memoria
    var episodes: List<Episode> = emptyList()
}
