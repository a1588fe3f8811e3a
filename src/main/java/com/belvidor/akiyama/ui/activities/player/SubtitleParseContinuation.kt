/*
 * Deserializes subtitle JSON into Subtitle entries and maps each one to a Media3
 * SubtitleConfiguration. URLs containing processed_subs are used as they are. URLs that look like
 * subtitle files go through VttOverlapProcessor with the video URL, and the original URL is kept
 * when that returns null. Each track gets an en or es language code, a MIME type guessed from its
 * URL and a label numbered per repeated language. Any exception, including malformed JSON, turns
 * the whole result into null.
 */
package com.belvidor.akiyama.ui.activities.player

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem.SubtitleConfiguration
import androidx.media3.common.MimeTypes
import com.belvidor.akiyama.data.models.video.Subtitle
import com.belvidor.akiyama.data.utils.VttOverlapProcessor
import com.google.gson.Gson

/**
 * Builds the subtitle configurations from the subtitle JSON; returns null if it cannot be parsed.
 */
suspend fun PlayerActivity.subtitleParseContinuation(subtitlesJson: String, videoUrl: String?): List<SubtitleConfiguration>? {
    return try {
        val type = SubtitleListTypeToken().type
        val subtitles: List<Subtitle> = Gson().fromJson(subtitlesJson, type)

        // Counts are keyed by the raw lang string and shared across the loop, so numbering follows
        // JSON order.
        val langCounts = mutableMapOf<String, Int>()
        subtitles.mapNotNull { sub ->
            val urlToUse: String? = if (sub.url.contains("processed_subs")) {
                sub.url
            } else {
                // Subtitle files go through the overlap processor; anything else is used as-is
                val isNeedsCache = if (sub.url.startsWith("http")) {
                    val cleanUrl = sub.url.substringBefore("?")
                    cleanUrl.endsWith(".vtt", ignoreCase = true) ||
                            cleanUrl.endsWith(".srt", ignoreCase = true) ||
                            cleanUrl.contains("/sub/", ignoreCase = true) ||
                            cleanUrl.contains("/subs/", ignoreCase = true) ||
                            cleanUrl.contains("/subtitles/", ignoreCase = true) ||
                            cleanUrl.contains(".vtt", ignoreCase = true) ||
                            cleanUrl.contains(".srt", ignoreCase = true)
                } else {
                    sub.url.endsWith(".vtt", ignoreCase = true) ||
                            sub.url.endsWith(".srt", ignoreCase = true) ||
                            sub.url.startsWith("content://") || sub.url.startsWith("file://")
                }
                if (isNeedsCache) {
                    VttOverlapProcessor.processVttForOverlaps(this@subtitleParseContinuation, sub.url, videoUrl) ?: sub.url
                } else {
                    sub.url
                }
            }

            urlToUse?.let { url ->
                // English variants map to "en"; every other language is treated as "es"
                val langCode = when {
                    // For example, "English (CC)", "eng" and "en-US" all become "en", while
                    // "Spanish" or an empty lang becomes "es".
                    sub.lang.lowercase().contains("english") ||
                    sub.lang.lowercase() == "eng" ||
                    sub.lang.lowercase() == "en" ||
                    sub.lang.lowercase().startsWith("en-") -> "en"
                    else -> "es"
                }

                // Local URIs, such as files written by the overlap processor, are assumed to be
                // WebVTT.
                val isCustomVtt = url.startsWith("content://") || url.startsWith("file://")
                val cleanOriginalUrl = if (url.startsWith("http")) url.substringBefore("?") else url

                val mimeType = when {
                    // Order decides the result: ".ass" and ".srt" endings win over the VTT path
                    // hints, and anything unrecognised is treated as SubRip.
                    cleanOriginalUrl.endsWith(".ass", ignoreCase = true) -> MimeTypes.TEXT_SSA
                    cleanOriginalUrl.endsWith(".srt", ignoreCase = true) -> MimeTypes.APPLICATION_SUBRIP
                    cleanOriginalUrl.endsWith(".vtt", ignoreCase = true) ||
                    cleanOriginalUrl.contains("/sub/", ignoreCase = true) ||
                    cleanOriginalUrl.contains("/subs/", ignoreCase = true) ||
                    cleanOriginalUrl.contains("/subtitles/", ignoreCase = true) ||
                    cleanOriginalUrl.contains(".vtt", ignoreCase = true) ||
                    isCustomVtt -> MimeTypes.TEXT_VTT
                    else -> MimeTypes.APPLICATION_SUBRIP
                }

                // Make labels unique if multiple tracks share the same language
                val count = (langCounts[sub.lang] ?: 0) + 1
                langCounts[sub.lang] = count
                // For example, three "Spanish" tracks are labelled "Spanish", "Spanish (2)" and
                // "Spanish (3)".
                val uniqueLabel = if (count > 1) "${sub.lang} ($count)" else sub.lang

                SubtitleConfiguration.Builder(Uri.parse(url))
                    .setMimeType(mimeType)
                    .setLanguage(langCode)
                    .setLabel(uniqueLabel)
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT or C.SELECTION_FLAG_FORCED)
                    .setRoleFlags(C.ROLE_FLAG_SUBTITLE)
                    .build()
            }
        }
    } catch (e: Exception) {
        // The caller treats null the same as having no subtitles.
        null
    }
}
