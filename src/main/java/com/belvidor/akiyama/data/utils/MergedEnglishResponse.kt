/*
 * Picks an English subtitle track for a video by its label, then downloads and saves it. It
 * returns a copy of the response with that file as the sole default subtitle, or null. Labels are
 * lowercased and sorted into keyword groups that are tried in a fixed order, and a download is
 * kept only if it parses to at least one cue. Dub servers may add a signs or songs overlay merged
 * onto the main track, while other servers use a single track.
 */
package com.belvidor.akiyama.data.utils

import android.content.Context

internal suspend fun mergedEnglishResponse(
    originalResponse: com.belvidor.akiyama.data.models.video.VideoResponse,
    targetServer: com.belvidor.akiyama.data.models.content.Server,
    engSubs: List<com.belvidor.akiyama.data.models.video.Subtitle>,
    context: Context
): com.belvidor.akiyama.data.models.video.VideoResponse? {
    try {
        val headers = originalResponse.headers ?: targetServer.headers
        // A server counts as dub when its title, uppercased, contains DUB (for example "English
        // Dub") or its code, lowercased, contains variant=dub.
        val isDub = targetServer.title?.uppercase()?.contains("DUB") == true || targetServer.serverCode.lowercase().contains("variant=dub")
        
        if (isDub) {
            // Dubtitle tracks come first for dubs, and a label may land in more than one list:
            // "Dubtitle CC" is in this list and the dialogue list.
            val dubTitleCandidates = engSubs.filter { it.lang.lowercase().contains("dubtitle") }
            val dialogueCandidates = engSubs.filter { 
                val lang = it.lang.lowercase()
                (lang.contains("dialogue") || lang.contains("cc") || lang.contains("closed caption") || lang.contains("sdh")) && !lang.contains("signs") && !lang.contains("song") && !lang.contains("forced") 
            }
            // Tracks matching none of the keywords, such as a plain "English", are the last
            // main-track choice.
            val defaultCandidates = engSubs.filter {
                val lang = it.lang.lowercase()
                !lang.contains("dubtitle") && !lang.contains("dialogue") && !lang.contains("cc") && !lang.contains("closed caption") && !lang.contains("sdh") && !lang.contains("signs") && !lang.contains("song") && !lang.contains("forced") 
            }
            val overlayCandidates = engSubs.filter { 
                val lang = it.lang.lowercase()
                lang.contains("signs") || lang.contains("song") || lang.contains("forced") 
            }
            
            var mainTrackVtt: String? = null
            // Tries dubtitle, then dialogue, then plain tracks, stopping at the first download
            // with cues. The inner break leaves the group, and the outer check leaves the whole
            // search.
            for (group in listOf(dubTitleCandidates, dialogueCandidates, defaultCandidates)) {
                for (sub in group) {
                    val vtt = com.belvidor.akiyama.data.utils.SubtitleHelper.downloadText(sub.url, headers)
                    if (vtt != null && com.belvidor.akiyama.data.utils.VttOverlapProcessor.parseVttCues(vtt).size > 0) {
                        mainTrackVtt = vtt; break
                    }
                }
                if (mainTrackVtt != null) break
            }
            
            // The overlay is searched separately, so a signs-only track can still be returned
            // alone when no main track has cues.
            var overlayTrackVtt: String? = null
            for (sub in overlayCandidates) {
                val vtt = com.belvidor.akiyama.data.utils.SubtitleHelper.downloadText(sub.url, headers)
                if (vtt != null && com.belvidor.akiyama.data.utils.VttOverlapProcessor.parseVttCues(vtt).size > 0) {
                    overlayTrackVtt = vtt; break
                }
            }
            
            var finalVtt: String? = null
            // With both tracks, the two are merged main first; with only one, it is saved
            // unmerged.
            if (mainTrackVtt != null && overlayTrackVtt != null) {
                finalVtt = com.belvidor.akiyama.data.utils.VttOverlapProcessor.mergeVttContents(listOf(mainTrackVtt, overlayTrackVtt))
            } else {
                finalVtt = mainTrackVtt ?: overlayTrackVtt
            }
            
            if (finalVtt != null) {
                val path = com.belvidor.akiyama.data.utils.VttOverlapProcessor.saveMergedVttContent(context, finalVtt)
                if (path != null) {
                    return originalResponse.copy(subtitles = listOf(com.belvidor.akiyama.data.models.video.Subtitle(url = path, lang = "English", isDefault = true)))
                }
            }
        } else {
            // Unlike the dub path, dubtitle labels count as dialogue here, and signs or songs
            // tracks are only a last resort.
            val primaryDialogueCandidates = engSubs.filter { 
                val lang = it.lang.lowercase()
                lang.contains("dialogue") || lang.contains("cc") || lang.contains("closed caption") || lang.contains("sdh") || lang.contains("dubtitle") 
            }
            val primarySongCandidates = engSubs.filter { 
                val lang = it.lang.lowercase()
                lang.contains("signs") || lang.contains("song") || lang.contains("forced") 
            }
            val fallbackDialogueCandidates = engSubs.filter { 
                val lang = it.lang.lowercase()
                !lang.contains("dialogue") && !lang.contains("cc") && !lang.contains("closed caption") && !lang.contains("sdh") && !lang.contains("dubtitle") && !lang.contains("signs") && !lang.contains("song") && !lang.contains("forced") 
            }
            
            // Only the first track with cues is used, no overlay merge
            var chosenDialogueVtt: String? = null
            for (group in listOf(primaryDialogueCandidates, fallbackDialogueCandidates, primarySongCandidates)) {
                for (sub in group) {
                    val vtt = com.belvidor.akiyama.data.utils.SubtitleHelper.downloadText(sub.url, headers)
                    if (vtt != null && com.belvidor.akiyama.data.utils.VttOverlapProcessor.parseVttCues(vtt).size > 0) {
                        chosenDialogueVtt = vtt; break
                    }
                }
                if (chosenDialogueVtt != null) break
            }
            
            if (chosenDialogueVtt != null) {
                val path = com.belvidor.akiyama.data.utils.VttOverlapProcessor.saveMergedVttContent(context, chosenDialogueVtt)
                if (path != null) {
                    return originalResponse.copy(subtitles = listOf(com.belvidor.akiyama.data.models.video.Subtitle(url = path, lang = "English", isDefault = true)))
                }
            }
        }
    } catch (e: Exception) {}
    // Reached when no track has cues, saving fails or an exception is thrown.
    return null
}
