/*
 * Downloads every filtered English subtitle and keeps those with cues. It merges one full-length
 * track with all short tracks into a single saved VTT and returns a response copy whose only
 * subtitle is that file, or null. It also writes the subtitles it used into fallbackSubs, in merge
 * order.
 */
package com.belvidor.akiyama.data.utils

import android.content.Context
import com.belvidor.akiyama.data.models.video.Subtitle
import kotlin.jvm.internal.Ref

internal suspend fun mergedEnglishResponseFromSubs(
    originalResponse: com.belvidor.akiyama.data.models.video.VideoResponse,
    targetServer: com.belvidor.akiyama.data.models.content.Server,
    engSubsFiltered: List<com.belvidor.akiyama.data.models.video.Subtitle>,
    fallbackSubs: Ref.ObjectRef<List<com.belvidor.akiyama.data.models.video.Subtitle>>,
    context: Context
): com.belvidor.akiyama.data.models.video.VideoResponse? {
    try {
        val headers = originalResponse.headers ?: targetServer.headers
        // subtitle, downloaded text, parsed cues
        val withCues = mutableListOf<Triple<Subtitle, String, List<*>>>()
        
        for (subtitle in engSubsFiltered) {
            val vtt = com.belvidor.akiyama.data.utils.SubtitleHelper.downloadText(subtitle.url, headers)
            // Failed downloads and tracks without cues are dropped before any counting.
            if (vtt == null) continue
            val cues = com.belvidor.akiyama.data.utils.VttOverlapProcessor.parseVttCues(vtt)
            if (cues.isNotEmpty()) {
                withCues.add(Triple(subtitle, vtt, cues))
            }
        }
        
        if (withCues.isNotEmpty()) {
            // Tracks with at least 40 cues count as full tracks; only one of them is kept
            val primary = withCues.filter { it.third.size >= 40 }
            val excluded = withCues.filter { it.third.size < 40 }
            
            val title = targetServer.title
            val isDub = title?.uppercase()?.contains("DUB") == true || targetServer.serverCode.lowercase().contains("variant=dub")
            
            val chosenPrimary = mutableListOf<Triple<Subtitle, String, List<*>>>()
            if (isDub) {
                // Example: with tracks of 300, 280 and 12 cues, primary holds the first two, and
                // the dub path keeps the 280 one. The 12-cue track still joins as a short track,
                // and a lone full track is kept on either path.
                if (primary.size >= 2) {
                    chosenPrimary.add(primary[1])
                } else if (primary.size == 1) {
                    chosenPrimary.add(primary[0])
                }
            } else if (primary.isNotEmpty()) {
                chosenPrimary.add(primary[0])
            }
            
            // Short tracks are always merged after the chosen full track, keeping their download
            // order.
            val allToUse = chosenPrimary + excluded
            // fallbackSubs is set even if the merge or save later fails, so the caller still sees
            // which tracks had cues.
            fallbackSubs.element = allToUse.map { it.first }
            
            val vttContents = allToUse.map { it.second }
            if (vttContents.isNotEmpty()) {
                val mergedVtt = com.belvidor.akiyama.data.utils.VttOverlapProcessor.mergeVttContents(vttContents)
                val path = com.belvidor.akiyama.data.utils.VttOverlapProcessor.saveMergedVttContent(context, mergedVtt)
                if (path != null) {
                    return originalResponse.copy(
                        subtitles = listOf(com.belvidor.akiyama.data.models.video.Subtitle(url = path, lang = "English", isDefault = true))
                    )
                }
            }
        }
    } catch (e: Exception) {}
    return null
}
