package com.belvidor.akiyama.data.utils

import android.content.Context
import android.net.Uri
import java.io.File
import java.net.URL
import java.util.Locale

/**
 * Stateless apart from its constant regexes, so every call works only on its arguments and the
 * files it writes.
 */
object VttOverlapProcessor {
    /**
     * These match tags in any case, unlike VttCue.isBold, which only sees lowercase "<b>" at a
     * line start.
     */
    private val BOLD_START_REGEX = Regex("<b>", RegexOption.IGNORE_CASE)
    private val BOLD_END_REGEX = Regex("</b>", RegexOption.IGNORE_CASE)

    private const val TAG = "VttOverlap"

    /**
     * index counts only accepted cues, so it equals the cue's position in the list that
     * parseVttCues returns and is the key used by every index set below.
     */
    data class VttCue(
        val index: Int,
        val startMs: Long,
        val endMs: Long,
        val timestampLine: String,
        val textLines: List<String>,
        val lineStartInFile: Int,
        val lineEndInFile: Int
    ) {
        val durationMs: Long = endMs - startMs
        /**
         * "\\h" is a literal backslash-h sequence, turned into a space, and runs of spaces then
         * collapse to one; duplicate detection compares this text.
         */
        val cleanText: String = textLines.joinToString("\n").trim().replace("\\h", " ").replace(Regex(" +"), " ")
        val isBold: Boolean = textLines.any { it.trimStart().startsWith("<b>") }
        /**
         * Any "<i>" or "</i>" in any line counts, even a closing tag alone.
         */
        val isItalic: Boolean = textLines.any { it.trim().contains("<i>") || it.trim().contains("</i>") }
        val isParenthetical: Boolean = cleanText.contains("(") || cleanText.contains(")")
        /**
         * Tags are stripped first and at least one letter is required, so "HELLO!" is all caps
         * while "..." or "123" is not.
         */
        val isAllCaps: Boolean = cleanText.replace(Regex("<[^>]*>"), "").let { clean ->
            clean.any { it.isLetter() } && clean.all { !it.isLowerCase() }
        }
    }

    /**
     * Files are sorted oldest first by modification time, so with 7 files and maxFiles 5 the two
     * oldest are deleted; a null listing returns early.
     */
    private fun cleanOldFiles(directory: File, maxFiles: Int) {
        try {
            val files = directory.listFiles()?.sortedBy { it.lastModified() } ?: return
            if (files.size <= maxFiles) return
            // Oldest files come first; keep only the newest maxFiles
            files.take(files.size - maxFiles).forEach { it.delete() }
        } catch (e: Exception) {
            // Silently fail
        }
    }

    /**
     * Picks which of two overlapping cues is the secondary one to move to the top.
     * Rules, in order:
     *   1. A parenthetical cue (with "(" or ")") against a non-parenthetical one.
     *   2. A bold cue against a non-bold one.
     *   3. An all-caps cue against a mixed-case one.
     *   4. A non-italic cue against an italic one.
     *   5. Otherwise the second cue.
     * Returns the index of the secondary cue.
     */
    private fun determineSecondary(cue1: VttCue, cue2: VttCue): Int {
        // Parenthetical goes to the top when overlapping with non-parenthetical
        if (cue1.isParenthetical && !cue2.isParenthetical) return cue1.index
        // Each rule fires only when exactly one cue has the trait; if both or neither have it, the
        // next rule decides.
        if (cue2.isParenthetical && !cue1.isParenthetical) return cue2.index
        // Bold goes to the top
        if (cue1.isBold && !cue2.isBold) return cue1.index
        if (cue2.isBold && !cue1.isBold) return cue2.index
        // All caps goes to the top
        if (cue1.isAllCaps && !cue2.isAllCaps) return cue1.index
        if (cue2.isAllCaps && !cue1.isAllCaps) return cue2.index
        // Italics stay at the bottom
        if (cue1.isItalic && !cue2.isItalic) return cue2.index
        if (cue2.isItalic && !cue1.isItalic) return cue1.index
        // For all other cases, the later cue goes to the top
        return cue2.index
    }

    /**
     * Given all cues, returns a Set of indices that should get " line:5%".
     * For every pair of cues that overlap in time, the secondary one is chosen by [determineSecondary].
     */
    private fun findSecondaryOverlappingCues(cues: List<VttCue>): Set<Int> {
        // Sorting by start lets the inner loop stop at the first cue starting at or after c1's
        // end, since every later cue starts even later.
        val sorted = cues.sortedBy { it.startMs }
        val result = mutableSetOf<Int>()

        for (i in sorted.indices) {
            val c1 = sorted[i]
            for (j in i + 1 until sorted.size) {
                val c2 = sorted[j]
                // Overlap is half-open: cues 1000–3000 and 3000–4000 touch but do not overlap.
                if (c2.startMs >= c1.endMs) break

                // A cue can be chosen in one pair and not in another; the set keeps it if any pair
                // chose it.
                val secondary = determineSecondary(c1, c2)
                if (secondary != -1) result.add(secondary)
            }
        }
        return result
    }

    private fun formatTimestamp(ms: Long): String {
        // Negative times, such as a start pushed below zero by a negative delay, clamp to
        // 00:00:00.000.
        val safeMs = if (ms < 0) 0L else ms
        val h = safeMs / 3600000
        val min = (safeMs % 3600000) / 60000
        val s = (safeMs % 60000) / 1000
        val milli = safeMs % 1000
        // Example: 3723004 ms gives 01:02:03.004; hours above 99 simply print more digits.
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", h, min, s, milli)
    }

    private fun parseTimestamp(ts: String): Long {
        return try {
            val cleanTs = ts.trim()
            val dotIdx = cleanTs.indexOf('.')
            val commaIdx = cleanTs.indexOf(',')
            // A dot wins over a comma, so both "00:01.500" and the SRT-style "00:01,500" parse.
            val sepIdx = if (dotIdx != -1) dotIdx else commaIdx
            
            val main = if (sepIdx != -1) cleanTs.substring(0, sepIdx) else cleanTs
            val frac = if (sepIdx != -1) cleanTs.substring(sepIdx + 1) else ""
            
            val firstColon = main.indexOf(':')
            if (firstColon == -1) return -1
            
            val h: Long
            val m: Long
            val s: Long
            val secondColon = main.indexOf(':', firstColon + 1)
            // With two colons the parts are h:m:s; with one they are m:s and hours are zero.
            if (secondColon != -1) {
                h = main.substring(0, firstColon).toLong()
                m = main.substring(firstColon + 1, secondColon).toLong()
                s = main.substring(secondColon + 1).toLong()
            } else {
                h = 0L
                m = main.substring(0, firstColon).toLong()
                s = main.substring(firstColon + 1).toLong()
            }
            
            // The fraction is scaled by its digit count, so ".5" is 500 ms and ".45" is 450 ms;
            // digits past three are truncated. Example: "01:02:03.5" gives 3723500.
            val ms = when {
                frac.isEmpty() -> 0L
                frac.length == 1 -> frac.toLong() * 100
                frac.length == 2 -> frac.toLong() * 10
                frac.length == 3 -> frac.toLong()
                else -> frac.substring(0, 3).toLong()
            }
            
            h * 3600000 + m * 60000 + s * 1000 + ms
        } catch (e: Exception) { -1 }
    }

    /**
     * Writes cues in their original file order, leaving out those in secondaryTextCues;
     * secondaryIndices marks the cues to tag.
     */
    private fun rebuildVtt(
        cues: List<VttCue>,
        secondaryIndices: Set<Int>,
        secondaryTextCues: Set<Int>,
        boldLastCue: Boolean = false
    ): String {
        val sb = StringBuilder(256 * 1024)
        sb.appendLine("WEBVTT")
        sb.appendLine()

        // Read once per rebuild and added to both ends of every cue.
        val delayMs = Prefs.getSubtitleDelay()

        for (cue in cues) {
            // Skip cues removed as duplicates
            if (cue.index in secondaryTextCues) continue

            var tsLine = cue.timestampLine

            // Apply Temporal Delay offset (if subtitle is ahead or behind)
            if (delayMs != 0L) {
                val newStart = cue.startMs + delayMs
                val newEnd = cue.endMs + delayMs
                val newStartStr = formatTimestamp(newStart)
                val newEndStr = formatTimestamp(newEnd)
                val tsParts = tsLine.split("-->").map { it.trim() }
                // If the line does not split into exactly two parts, it stays unshifted.
                if (tsParts.size == 2) {
                    // Only the text after the first space of the end part is kept as cue settings;
                    // the old end time is replaced.
                    val endParts = tsParts[1].split(" ", limit = 2)
                    val attrs = if (endParts.size > 1) " ${endParts[1]}" else ""
                    tsLine = "$newStartStr --> $newEndStr$attrs"
                }
            }

            // Move secondary cues to the top of the screen
            if (secondaryIndices.contains(cue.index) && !tsLine.contains("line:")) {
                tsLine = "$tsLine line:5%"
            }

            sb.appendLine(tsLine)

            cue.textLines.forEach { line ->
                var cleanedLine = line
                // Applied only when most cues are bold; both tag forms are removed from every line
                // of every cue, in any case.
                if (boldLastCue) {
                    cleanedLine = BOLD_START_REGEX.replace(cleanedLine, "")
                    cleanedLine = BOLD_END_REGEX.replace(cleanedLine, "")
                }
                cleanedLine = cleanedLine.replace("\\h", " ").replace(Regex(" +"), " ")
                sb.appendLine(cleanedLine)
            }
            sb.appendLine()
        }

        return sb.toString()
    }

    // ─── Merge VTTs ───────────────────────────────────────────────────────────────

    fun mergeVttContents(contents: List<String>): String {
        // Cues from each input are appended in input order without re-sorting; headers,
        // identifiers and blank lines are dropped, and timestamp lines stay verbatim.
        val sb = StringBuilder("WEBVTT\n\n")
        for (content in contents) {
            for (cue in parseVttCues(content)) {
                sb.append(cue.timestampLine + "\n")
                for (line in cue.textLines) {
                    sb.append(line + "\n")
                }
                sb.append("\n")
            }
        }
        return sb.toString()
    }

    fun saveMergedVttContent(context: Context, content: String): String? {
        return try {
            // Each call writes a new file named by the current time in milliseconds; any I/O error
            // returns null.
            val outputDir = File(context.cacheDir, "merged_subs").also { it.mkdirs() }
            val outputFile = File(outputDir, "merged_${System.currentTimeMillis()}.vtt")
            outputFile.writeText(content)
            "file://${outputFile.absolutePath}"
        } catch (e: Exception) {
            null
        }
    }

    // ─── Parse VTT cues ──────────────────────────────────────────────────────────

    fun parseVttCues(content: String): List<VttCue> {
        val cues = mutableListOf<VttCue>()
        try {
            // Any line containing "-->" starts a cue, so header and note text before it are never
            // read as cues.
            val lines = content.lines()
            var i = 0
            var cueIdx = 0
            while (i < lines.size) {
                val line = lines[i]
                if (line.contains("-->")) {
                    val times = line.split("-->").map { it.trim() }
                    if (times.size == 2) {
                        val start = parseTimestamp(times[0])
                        // Everything after the first space in the end part is cue settings and is
                        // ignored for timing.
                        val end = parseTimestamp(times[1].split(" ").first()) // drop cue settings after the end time
                        
                        val textLines = mutableListOf<String>()
                        var j = i + 1
                        // Text runs until the next timing line, so blank lines inside a cue are
                        // skipped without ending it.
                        while (j < lines.size) {
                            val textLine = lines[j]
                            if (textLine.contains("-->")) {
                                // Stepping back one makes the outer i++ land on this timing line.
                                j--
                                break
                            }
                            val nextLine = if (j + 1 < lines.size) lines[j + 1] else null
                            // The line directly above a timing line is treated as the next cue's
                            // identifier and left out; j stays on it so the outer i++ reaches the
                            // timing line.
                            if (nextLine != null && nextLine.contains("-->")) {
                                break
                            }
                            if (textLine.trim().isNotEmpty()) {
                                textLines.add(textLine)
                            }
                            j++
                        }
                        
                        // Unparseable times (-1), zero or negative durations and text-less cues
                        // are dropped without using an index.
                        if (start >= 0 && end > start && textLines.isNotEmpty()) {
                            cues.add(VttCue(
                                index = cueIdx++,
                                startMs = start,
                                endMs = end,
                                timestampLine = line,
                                textLines = textLines,
                                lineStartInFile = i,
                                lineEndInFile = j
                            ))
                        }
                        // Continues after the consumed lines; when times.size is not 2, only the
                        // outer i++ advances.
                        i = j
                    }
                }
                i++
            }
        } catch (e: Exception) {
            // Parsing failed silently
        }
        return cues
    }

    // ─── Read subtitle content from url ──────────────────────────────────────────
    
    private fun readSubtitleContent(context: Context, vttUrl: String, referer: String?): String? {
        return try {
            // Also covers "https"; anything else is parsed as a Uri and opened through the content
            // resolver.
            if (vttUrl.startsWith("http")) {
                val url = URL(vttUrl)
                val connection = url.openConnection()
                // Both timeouts are 15 seconds, and any network or read failure yields null.
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                if (!referer.isNullOrEmpty()) connection.setRequestProperty("Referer", referer)
                connection.getInputStream().bufferedReader().use { it.readText() }
            } else {
                val uri = Uri.parse(vttUrl)
                val stream = context.contentResolver.openInputStream(uri)
                stream?.use { it.bufferedReader().readText() }
            }
        } catch (e: Exception) {
            null
        }
    }

    // ─── Process VTT content ──────────────────────────────────────────────────────

    fun processVttContent(
        context: Context,
        vttContent: String
    ): String? {
        return try {
            val cues = parseVttCues(vttContent)
            if (cues.isEmpty()) return null

            // ── Exact Duplication / Condition Removal ──────────────────────────────
            val sorted = cues.sortedBy { it.startMs }
            // Indices of cues to leave out, passed to rebuildVtt as secondaryTextCues.
            val removeConditionCues = mutableSetOf<Int>()

            // Count overlapping pairs of plain cues with different text; more than 10 marks
            // the track as one whose plain overlapping cues should be dropped.
            var hasRampUpChains = false
            var suspiciousPrefixChains = 0
            // Counts overlapping pairs of differing text where neither cue is bold or
            // parenthetical, stopping once the count passes 10 to bound the quadratic scan.
            for (i in sorted.indices) {
                if (suspiciousPrefixChains > 10) break
                val a = sorted[i]
                for (j in i + 1 until sorted.size) {
                    val b = sorted[j]
                    if (b.startMs >= a.endMs) break
                    if (
                        a.cleanText != b.cleanText &&
                        !a.isBold && !b.isBold &&
                        !a.isParenthetical && !b.isParenthetical
                    ) {
                        suspiciousPrefixChains++
                        if (suspiciousPrefixChains > 10) break
                    }
                }
            }
            // Example: 11 such pairs set the flag, while 10 do not.
            hasRampUpChains = suspiciousPrefixChains > 10

            val conditionRemovedCues = mutableListOf<VttCue>()
            // Holds kept cues still on screen at the current start; cues that ended at or before
            // it are pruned first.
            val activeEndMs = mutableListOf<VttCue>()

            for (cue in sorted) {
                activeEndMs.removeAll { it.endMs <= cue.startMs }
                var isCollision = false
                for (prev in activeEndMs) {
                    val isIdentical = cue.cleanText == prev.cleanText
                    // On a flagged track, any plain non-italic cue that overlaps a kept plain
                    // non-italic cue counts as a collision, even if its text differs.
                    val isReconstructed = hasRampUpChains && 
                                          !cue.isBold && !prev.isBold && 
                                          !cue.isParenthetical && !prev.isParenthetical &&
                                          !cue.isItalic && !prev.isItalic

                    if (isIdentical || isReconstructed) {
                        isCollision = true
                        break
                    }
                }

                if (isCollision) {
                    // The later-starting cue is removed and the earlier one kept; removed cues
                    // never enter the active list, so they cannot remove others.
                    removeConditionCues.add(cue.index)
                } else {
                    conditionRemovedCues.add(cue)
                    activeEndMs.add(cue)
                }
            }

            // ── Overlap Analysis (identify positions) ─────────────────────────────
            val secondaryIndices = findSecondaryOverlappingCues(conditionRemovedCues)
            val delayMs = Prefs.getSubtitleDelay()

            // ── Relativity Bold Detection ─────────────────────────────────────────
            val boldCount = cues.count { it.isBold }
            // Example: 10 cues with 7 bold give 0.7 > 0.6, so bold tags are stripped; tracks of
            // five or fewer cues never qualify.
            val boldLastCue = cues.size > 5 && (boldCount.toFloat() / cues.size) > 0.6f

            // With no tags, delay, removals or bold stripping, the output would only lose
            // identifiers and spacing, so null is returned instead.
            if (secondaryIndices.isEmpty() && delayMs == 0L && removeConditionCues.isEmpty() && !boldLastCue) return null

            val processedVttContent = rebuildVtt(cues, secondaryIndices, removeConditionCues, boldLastCue)

            val outputDir = File(context.cacheDir, "processed_subs").also { it.mkdirs() }
            // Pruning runs before the write, so up to six files can remain afterwards.
            cleanOldFiles(outputDir, 5)

            val outputFile = File(outputDir, "sub_${System.currentTimeMillis()}.vtt")
            outputFile.writeText(processedVttContent)
            
            "file://${outputFile.absolutePath}"
        } catch (e: Exception) {
            null
        }
    }

    // ─── Process VTT for download ─────────────────────────────────────────────────

    fun processVttForDownload(
        context: Context,
        vttUrl: String,
        referer: String?
    ): String? {
        return try {
            val content = readSubtitleContent(context, vttUrl, referer) ?: return null
            // Null here means no change was needed or processing failed; either way the raw text
            // is saved below.
            val processedContent = processVttContent(context, content)
            
            // Save locally to app files directory
            val subtitlesDir = File(context.filesDir, "subtitles").also { it.mkdirs() }
            // The random suffix, 0 to 1000 inclusive, lowers the chance of a name clash within one
            // millisecond.
            val fileName = "sub_${System.currentTimeMillis()}_${(0..1000).random()}.vtt"
            val cachedFile = File(subtitlesDir, fileName)
            
            if (processedContent != null) {
                // Strips the scheme that processVttContent prefixed to get back a plain path.
                val sourceFile = File(processedContent.replace("file://", ""))
                if (sourceFile.exists()) {
                    // copyTo does not overwrite by default, so an existing target throws and the
                    // call returns null.
                    sourceFile.copyTo(cachedFile)
                } else {
                    cachedFile.writeText(content)
                }
            } else {
                cachedFile.writeText(content)
            }
            
            "file://${cachedFile.absolutePath}"
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the cache path from processVttContent, or null when fetching fails, there are no
     * cues, or nothing needs to change.
     */
    fun processVttForOverlaps(
        context: Context,
        vttUrl: String,
        referer: String?
    ): String? {
        return try {
            val content = readSubtitleContent(context, vttUrl, referer) ?: return null
            processVttContent(context, content)
        } catch (e: Exception) {
            null
        }
    }
}
