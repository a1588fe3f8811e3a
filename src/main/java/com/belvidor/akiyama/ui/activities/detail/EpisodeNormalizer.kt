/*
 * Builds a mapper that fills an episode's title, image and synopsis from matching episode data.
 * The episode keeps its own values wherever no match is found or the matched field is blank.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Episode

suspend fun DetailViewModel.EpisodeNormalizer(episodesByNumber: Map<String, Episode>, episodesByKey: Map<String, Episode>): (Episode) -> Episode {
    return { ep ->
        val rawVal = Regex("[^0-9]").replace(ep.episode, "")
        // The label's digits are tried first, so "Ep 07" looks up "07". If there are no digits or
        // no hit, the lookup falls back to the raw label in episodesByKey.
        val episodeData = episodesByNumber[rawVal].takeIf { rawVal.isNotEmpty() }
            ?: episodesByKey[ep.episode]

        val finalTitle = episodeData?.episodeTitle?.takeIf { it.isNotBlank() } ?: ep.title
        val finalImage = episodeData?.thumbnail?.takeIf { it.isNotBlank() } ?: ep.image
        val finalSynopsis = episodeData?.synopsis?.takeIf { it.isNotBlank() } ?: ep.synopsis

        ep.copy(
            episodeTitle = finalTitle,
            title = finalTitle,
            image = finalImage,
            thumbnail = finalImage,
            synopsis = finalSynopsis
        )
    }
}
