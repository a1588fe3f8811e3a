/*
 * Turns the shared season, episode and language references into arguments for a correction sent
 * with the anime's title and id.
 */
package com.belvidor.akiyama.ui.activities.detail

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.utils.AnimeMasterFetcher
import kotlin.jvm.internal.Ref

/**
 * Sends a soft-lock correction for the given anime. Failures are silently
 * swallowed.
 */
suspend fun softLockCorrectionTask(
    seasonN: Ref.ObjectRef<String?>, episodeN: Ref.ObjectRef<String?>,
    langObj: Ref.ObjectRef<String?>, animeRef: Ref.ObjectRef<Anime>,
    anime: Anime, isForce: Boolean
) {
    try {
        // Null or non-numeric text becomes null, so "2" gives 2 but "S2" gives null.
        val sNum = seasonN.element?.toIntOrNull()
        val eNum = episodeN.element?.toIntOrNull()
        val lang = langObj.element ?: "es"
        // The title comes from the shared reference, while the id comes from the separate anime
        // argument.
        val sendA = animeRef.element.title
        val sendS = anime.id ?: ""
        AnimeMasterFetcher.sendSoftLockCorrection(sendA, sendS, sNum, eNum, lang, isForce)
    } catch (e: Exception) {
        // silent
    }
}
