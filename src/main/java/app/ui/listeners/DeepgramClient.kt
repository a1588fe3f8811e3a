/*
 * Turns a speech-to-text JSON response into timed subtitle cues. It also holds the API key and a
 * shared HTTP client (15 s connect, 30 s read) that transcribeChunk uses to send the request. Only
 * the first channel's first alternative is read. Sentences under paragraphs are preferred, and
 * when they yield no cue the word list is grouped into lines instead. Times arrive in seconds and
 * leave as milliseconds shifted by the chunk's startOffset.
 */
package app.ui.listeners

import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class DeepgramClient(val apiKey: String) {

    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    fun parseTranscript(json: String, startOffset: Long): List<SubtitleCue> {
        val cues = mutableListOf<SubtitleCue>()
        try {
            val root = JSONObject(json)
            val results = root.optJSONObject("results") ?: return emptyList()
            val channels = results.optJSONArray("channels") ?: return emptyList()
            if (channels.length() == 0) return emptyList()
            val alternatives = channels.getJSONObject(0).optJSONArray("alternatives") ?: return emptyList()
            if (alternatives.length() == 0) return emptyList()
            val alt = alternatives.getJSONObject(0)
            val paragraphs = alt.optJSONObject("paragraphs")?.optJSONArray("paragraphs")
            // This is -1 when paragraphs are absent, so the loop body, and the !! inside it, never
            // runs.
            val paragraphsLen = if (paragraphs != null) paragraphs.length() - 1 else -1
            var pi = 0
            while (pi <= paragraphsLen) {
                val sentences = paragraphs!!.getJSONObject(pi).optJSONArray("sentences")
                if (sentences != null) {
                    val sentLen = sentences.length() - 1
                    var si = 0
                    while (si <= sentLen) {
                        val s = sentences.getJSONObject(si)
                        val text = s.optString("text", "").trim()
                        val start = s.optDouble("start", 0.0)
                        val end = s.optDouble("end", 0.0)
                        if (text.isNotEmpty()) {
                            // Seconds become truncated milliseconds plus the offset: a start of
                            // 1.2345 with offset 60000 gives 1234 + 60000 = 61234. Blank sentences
                            // add no cue.
                            cues.add(SubtitleCue(
                                text = text,
                                startMs = ((start * 1000).toLong() + startOffset),
                                endMs = ((end * 1000).toLong() + startOffset)
                            ))
                        }
                        si++
                    }
                }
                pi++
            }
            // Without paragraphs, group words into cues of up to 8 words, split on pauses over 1.2 s
            if (cues.isEmpty()) {
                val words = alt.optJSONArray("words")
                if (words != null) {
                    val wordsLen = words.length() - 1
                    if (wordsLen >= 0) {
                        // A negative lineStart means no line is open, so the next word's start
                        // opens one.
                        var lineStart = -1.0
                        var lineText = ""
                        var count = 0
                        var wi = 0
                        while (wi <= wordsLen) {
                            val w = words.getJSONObject(wi)
                            val word = w.optString("word", "")
                            val wStart = w.optDouble("start", 0.0)
                            val wEnd = w.optDouble("end", 0.0)
                            if (lineStart < 0) lineStart = wStart
                            lineText = if (lineText.isEmpty()) word else "$lineText $word"
                            count++
                            val gapDetected = (wi + 1).let { nextIdx ->
                                if (nextIdx < words.length()) {
                                    val nextStart = (words.getJSONObject(nextIdx)).optDouble("start", 0.0)
                                    // A next start of 0.0, which is the default when the field is
                                    // missing, never counts as a pause. A word ending at 3.0
                                    // followed by one starting at 4.5 leaves a 1.5 s gap, so the
                                    // line closes.
                                    nextStart > 0.0 && (nextStart - wEnd) > 1.2
                                } else false
                            }
                            // The last word always closes its line, so no words are left over.
                            // Each cue ends at the end time of the word that closed it.
                            val isForcedCue = count >= 8 || gapDetected || wi == wordsLen
                            if (isForcedCue) {
                                cues.add(SubtitleCue(
                                    text = lineText,
                                    startMs = ((lineStart * 1000).toLong() + startOffset),
                                    endMs = ((wEnd * 1000).toLong() + startOffset)
                                ))
                                // Resetting lineStart to the sentinel lets the next word open a
                                // fresh line.
                                lineText = ""
                                lineStart = -1.0
                                count = 0
                            }
                            wi++
                        }
                    }
                }
            }
        } catch (_: Exception) { }
        // If parsing throws, the cues gathered up to that point are still returned.
        return cues
    }
}
