/*
 * Downloads every subtitle URL given, merges all texts that arrived into one VTT and saves it. It
 * then replaces the held response with a copy whose sole subtitle is that file, marked default.
 */
package com.belvidor.akiyama.data.utils

import android.content.Context
import kotlin.jvm.internal.Ref

internal suspend fun mergeEnglishSubsSecondary(
        originalResponse: com.belvidor.akiyama.data.models.video.VideoResponse,
        targetServer: com.belvidor.akiyama.data.models.content.Server,
        realSubs: List<com.belvidor.akiyama.data.models.video.Subtitle>,
        context: Context,
        modifiedResponse: Ref.ObjectRef<com.belvidor.akiyama.data.models.video.VideoResponse>
    ) {
        try {
            // The server's headers apply only when the original response has none.
            val headers = originalResponse.headers ?: targetServer.headers
            val vttContents = mutableListOf<String>()
            for (subtitle in realSubs) {
                val vttContent = com.belvidor.akiyama.data.utils.SubtitleHelper.downloadText(subtitle.url, headers)
                if (vttContent != null) {
                    vttContents.add(vttContent)
                }
            }
            
            // With zero successful downloads, a null save path or any exception, modifiedResponse
            // is left untouched.
            if (vttContents.isNotEmpty()) {
                val mergedVtt = com.belvidor.akiyama.data.utils.VttOverlapProcessor.mergeVttContents(vttContents)
                val path = com.belvidor.akiyama.data.utils.VttOverlapProcessor.saveMergedVttContent(context, mergedVtt)
                if (path != null) {
                    // The result travels back through the holder rather than a return value.
                    modifiedResponse.element = modifiedResponse.element.copy(
                        subtitles = listOf(com.belvidor.akiyama.data.models.video.Subtitle(url = path, lang = "English (Merged)", isDefault = true))
                    )
                }
            }
        } catch (e: Exception) {}
    }
