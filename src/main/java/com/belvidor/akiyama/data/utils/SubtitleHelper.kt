/*
 * Converts subtitle files to WebVTT text and decides which servers and subtitle tracks each
 * English source mode shows, with most branches keyed on which Prefs mode flag is on.
 * formatAndSortEnglishServers removes duplicate servers, then filters, renames and sorts them; in
 * Prefs.isEnglish mode it also stores caption servers in hiddenEnglishSubs.
 * extractSubtitleUrlForDub reads that list later, so a formatting call must come before a DUB
 * lookup for the list to be filled. getEnglishVideoResponseWithSubs keeps the English tracks of a
 * resolved VideoResponse and, in the English modes, passes them to selectSubtitlesForDownload,
 * which picks one default track and at most one forced track. downloadText fetches a subtitle file
 * with mode-dependent headers and turns SRT or ASS bodies into VTT.
 */
package com.belvidor.akiyama.data.utils

import android.content.Context
import android.net.Uri
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.video.Subtitle
import com.belvidor.akiyama.data.models.video.VideoResponse
import com.belvidor.akiyama.data.network.NetworkDataSource
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A single process-wide instance, so hiddenEnglishSubs is shared by every caller.
 */
object SubtitleHelper {
    /**
     * Matches a three- or four-digit number followed by "p", such as "720p" or "1080P". It is used
     * to keep a resolution suffix in renamed English titles.
     */
    private val RESOLUTION_REGEX = Regex("\\d{3,4}p", RegexOption.IGNORE_CASE)
    /**
     * Finds the first run of digits in a title, which compareServers reads as the resolution: "Sub
     * - 1080p" yields 1080.
     */
    private val DIGIT_REGEX = Regex("\\d+")

    /**
     * Set by formatAndSortEnglishServers when Prefs.isEnglish() is on and read by
     * extractSubtitleUrlForDub. It keeps the last stored list until another English-mode
     * formatting call replaces it.
     */
    var hiddenEnglishSubs: List<Server> = emptyList()

    // ────────────────────────────────────────────────────────────────
    // CONVERSIÓN DE SUBTÍTULOS
    // ────────────────────────────────────────────────────────────────

    private fun srtToVtt(srt: String): String {
        // Cue numbers and text lines pass through unchanged, and only timing lines are rewritten.
        // For example "00:00:01,500 --> 00:00:03,000" becomes "00:00:01.500 --> 00:00:03.000".
        val lines = srt.lines()
        // A VTT body must open with the "WEBVTT" header and a blank line before the first cue.
        val vtt = StringBuilder("WEBVTT\n\n")
        
        for (line in lines) {
            // The trimmed form is used only to detect and rewrite timing lines; all other lines
            // keep their original spacing.
            val trimmed = line.trim()
            
            when {
                trimmed.contains("-->") -> {
                    vtt.append(trimmed.replace(",", ".")) // cambia comas de tiempo a puntos
                        .append("\n")
                }
                else -> vtt.append(line).append("\n")
            }
        }
        
        return vtt.toString()
    }

    private fun formatAssTimestamp(assTime: String): String {
        // Missing or non-numeric fields become 0, and the fraction is right-padded to three digits
        // then cut to three. For example "1:02:03" gives "01:02:03.000".
        val t = assTime.trim()
        val parts = t.split(":")
        val h = parts.getOrNull(0)?.toIntOrNull() ?: 0
        val m = parts.getOrNull(1)?.toIntOrNull() ?: 0
        val sParts = parts.getOrNull(2)?.split(".") ?: emptyList()
        val s = sParts.getOrNull(0)?.toIntOrNull() ?: 0
        // A two-digit centisecond field such as "50" is padded to "500" milliseconds, and a single
        // "5" also becomes 500.
        val ms = sParts.getOrNull(1)?.padEnd(3, '0')?.take(3)?.toIntOrNull() ?: 0
        // Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", h, m, s, ms)
    }

    /**
     * Only "Dialogue:" event lines become cues; script info, styles and all other lines are
     * dropped.
     */
    private fun assToVtt(ass: String): String {
        val lines = ass.lines()
        val vtt = StringBuilder("WEBVTT\n\n")
        for (line in lines) {
            val trimmed = line.trim()
            if (trimmed.startsWith("Dialogue:", ignoreCase = true)) {
                // A malformed dialogue line is skipped instead of aborting the whole file.
                try {
                    // The limit of 10 keeps commas inside the text field, since nine fields come
                    // before Text. For example "Dialogue:
                    // 0,0:00:01.00,0:00:02.00,Default,,0,0,0,,Hi, there" gives parts[9] = "Hi,
                    // there".
                    val parts = trimmed.split(",", limit = 10)
                    if (parts.size >= 10) {
                        val start = formatAssTimestamp(parts[1].trim())
                        val end = formatAssTimestamp(parts[2].trim())
                        // Removes override blocks in braces and turns the \N and \n escapes into
                        // real newlines.
                        val text = parts[9]
                            .replace(Regex("\\{[^}]*\\}"), "")
                            .replace("\\N", "\n")
                            .replace("\\n", "\n")
                            .trim()
                        // A line whose text was only override tags would leave an empty cue, so it
                        // is left out.
                        if (text.isNotEmpty()) {
                            vtt.append("$start --> $end\n")
                            vtt.append(text)
                            vtt.append("\n\n")
                        }
                    }
                } catch (e: Exception) {}
            }
        }
        return vtt.toString()
    }

    /**
     * Returns the converted or raw body only on HTTP 200 and null on any other status or any
     * exception, so callers need only a null check.
     */
    internal fun downloadText(urlStr: String, extraHeaders: Map<String, String>? = null): String? {
        return try {
            val url = URL(urlStr)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36")
            
            // Caller headers are applied after the default User-Agent, so a caller can replace it.
            extraHeaders?.forEach { (k, v) -> conn.setRequestProperty(k, v) }

            // Custom headers for specific subtitle hosts ONLY if the mode is not English v3.
            // A Referer supplied by the caller is not overridden for other hosts.
            val hasSrtHeaders = extraHeaders?.keys?.any { it.equals("Referer", ignoreCase = true) } == true
            // Outside English v3, a URL with any of the listed host markers gets a fixed Referer
            // and Origin, which overwrite a Referer supplied by the caller.
            if (!Prefs.isEnglishV3() && (urlStr.contains("slopnet", ignoreCase = true) || urlStr.contains("stronghole", ignoreCase = true) || urlStr.contains("rundowncdn", ignoreCase = true) || urlStr.contains("flixcloud", ignoreCase = true) || urlStr.contains("/subtitles/", ignoreCase = true))) {
                conn.setRequestProperty("Referer", "https://flixcloud.cc/")
                conn.setRequestProperty("Origin", "https://flixcloud.cc")
            } else if (!hasSrtHeaders) {
                // A URL that URI cannot parse gives a null host, so no Referer is added.
                val uri = try { URI(urlStr) } catch (e: Exception) { null }
                val host = uri?.host
                if (host?.contains("watching.onl", ignoreCase = true) == true || host?.contains("lostproject", ignoreCase = true) == true) {
                    conn.setRequestProperty("Referer", "https://${host}/")
                }
            }
            
            // Both timeouts are set before responseCode is read, and that read is what opens the
            // connection.
            conn.connectTimeout = 8_000
            conn.readTimeout = 8_000
            if (conn.responseCode == 200) {
                // use closes the reader after the whole body is read into memory.
                val rawText = conn.inputStream.bufferedReader().use { it.readText() }
                try {
                    // SRT is checked first: ".srt" in the URL, or any "-->" in a body that does
                    // not begin with "WEBVTT", selects srtToVtt. ASS detection is only reached
                    // when that test fails.
                    if (urlStr.contains(".srt", ignoreCase = true) || (rawText.contains("-->") && !rawText.startsWith("WEBVTT"))) {
                        srtToVtt(rawText)
                    } else if (urlStr.contains(".ass", ignoreCase = true) || rawText.contains("Dialogue:", ignoreCase = true)) {
                        assToVtt(rawText)
                    } else {
                        // Any other body, including one already starting with "WEBVTT", is
                        // returned unchanged.
                        rawText
                    }
                } catch (ce: Exception) {
                    // If conversion fails, the method returns null instead of the raw text.
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    // ────────────────────────────────────────────────────────────────
    // EXTRACCIÓN DE SUBTÍTULOS PARA DUB
    // ────────────────────────────────────────────────────────────────

    private suspend fun extractSubtitleUrlForDub(source: NetworkDataSource, title: String): String? {
        // Needs hiddenEnglishSubs to have been filled by an earlier formatAndSortEnglishServers
        // call in Prefs.isEnglish mode; an empty list means no URL.
        if (hiddenEnglishSubs.isEmpty()) return null

        val targetNumber = if (title.contains("-")) {
            // The text after the first dash is matched against the hidden titles. A DUB title
            // "Dubbed - 1080p" gives "1080p", which finds "Subtitled - 1080p".
            title.substringAfter("-", title).trim()
        } else ""

        val match = if (targetNumber.isNotEmpty()) {
            hiddenEnglishSubs.find { it.title.contains(targetNumber, ignoreCase = true) }
        } else null

        // With no match, or no dash in the title, the first hidden caption server is used.
        val bestSub = match ?: hiddenEnglishSubs.first()

        val code = bestSub.serverCode
        // Only the part after the first "@" is parsed as a URL; a code without "@" is parsed
        // whole.
        val urlPart = code.substringAfter("@", code)
        val uri = Uri.parse(urlPart)
        
        val c1 = uri.getQueryParameter("caption_1")
        // This is the fast path, used when the stored URL already carries a caption_1 query
        // parameter.
        if (!c1.isNullOrEmpty()) return c1

        // Si no tiene la url directa, se obtiene del video resuelto por English1Scraper
        return try {
            // Otherwise the full serverCode is resolved through English1Scraper and caption_1 is
            // read from the resolved URL, which gives null if that parameter is absent.
            val crawled = English1Scraper.getVideoUrl(bestSub.serverCode)
            val cap = Uri.parse(crawled.url).getQueryParameter("caption_1")
            cap
        } catch (e: Exception) { c1 }
    }

    // ────────────────────────────────────────────────────────────────
    // FORMATEO DE SERVIDORES
    // ────────────────────────────────────────────────────────────────

    fun formatAndSortEnglishServers(rawList: List<Server>, hideCaptions: Boolean = true): List<Server> {
        // The duplicate key is the trimmed lowercase title. The first server with a given title is
        // kept, and later ones with the same title are dropped even when their serverCode differs.
        val seen = mutableSetOf<String>()
        val uniqueList = rawList.filter { seen.add(it.title.trim().lowercase()) }

        if (Prefs.isEnglish()) {
            // Replaced on each English-mode call; in other modes the list from the last
            // English-mode call stays.
            hiddenEnglishSubs = uniqueList.filter { server ->
                val lowerTitle = server.title.trim().lowercase()
                // A server counts as a caption source if its code contains caption_1, or its title
                // is "sub" or starts with "sub -".
                server.serverCode.contains("caption_1", ignoreCase = true) || lowerTitle.startsWith("sub -") || lowerTitle == "sub"
            }
        }

        val filteredList = uniqueList.filter { server ->
            val lower = server.title.trim().lowercase()
            // Any title containing "raw" is removed in every mode.
            if (lower.contains("raw")) return@filter false
            // Filter out caption_1 servers since we extract them to hiddenEnglishSubs
            if (Prefs.isEnglish() && hideCaptions && server.serverCode.contains("caption_1", ignoreCase = true)) {
                // With hideCaptions false, caption servers stay visible even though they are also
                // stored in hiddenEnglishSubs.
                return@filter false
            }
            true
        }

        val formattedList = filteredList.map { server ->
            if (Prefs.isEnglish()) {
                val typeRaw = server.title.trim().uppercase()
                // SUB is tested before DUB, so a title containing both becomes "Subtitled". For
                // example "dub 720P" becomes "Dubbed - 720p".
                val type = when {
                    typeRaw.contains("SUB") -> "Subtitled"
                    typeRaw.contains("DUB") -> "Dubbed"
                    typeRaw.contains("KOR") -> "Korean"
                    else -> "Subtitled" // Default to Subtitled if unknown
                }
                
                // Lowercasing makes "1080P" read as "1080p" in the new title.
                val resMatch = RESOLUTION_REGEX.find(server.title)?.value?.lowercase()
                val newTitle = if (resMatch != null) "$type - $resMatch" else type
                server.copy(title = newTitle)
            } else if (Prefs.isEnglishV3()) {
                // English v3 titles are left unchanged.
                server
            } else if (Prefs.isEnglishV2()) {
                val low = server.title.lowercase()
                val lowHref = server.serverCode.lowercase()
                val newTitle = when {
                    // The hard-sub test runs first because "h-sub" would also match the plain
                    // "sub" test.
                    low.contains("h-sub") || low.contains("hsub") -> "H-SUB"
                    // A server also counts as DUB when only its serverCode mentions "dub".
                    low.contains("dub") || (lowHref.contains("dub") && !Prefs.isEnglish()) -> "DUB"
                    low.contains("sub") || low.contains("hardsub") -> "SUB"
                    else -> "PLAY"
                }
                server.copy(title = newTitle)
            } else {
                // Other modes
                val low = server.title.lowercase()
                val lowHref = server.serverCode.lowercase()
                val newTitle = when {
                    // The DUB test comes before SUB, so a title containing both becomes "DUB"; a
                    // title with neither becomes "PLAY".
                    low.contains("dub") || (lowHref.contains("dub") && !Prefs.isEnglish()) -> "DUB"
                    low.contains("hardsub") || low.contains("sub") -> "SUB"
                    else -> "PLAY"
                }
                server.copy(title = newTitle)
            }
        }

        // Always apply standard sorting for all modes
        return formattedList.sortedWith(SubtitleServerComparator())
    }

    @JvmStatic
    fun compareServers(a: Server, b: Server): Int =
        when {
            // Titles starting with "Sub" rank 0, "Dub" rank 1 and all others 2. The renamed
            // English titles "Subtitled", "Dubbed" and "Korean" fall into those ranks.
            Prefs.isEnglish() -> {
                val pa = when {
                    a.title.startsWith("Sub", ignoreCase = true) -> 0
                    a.title.startsWith("Dub", ignoreCase = true) -> 1
                    else -> 2
                }
                val pb = when {
                    b.title.startsWith("Sub", ignoreCase = true) -> 0
                    b.title.startsWith("Dub", ignoreCase = true) -> 1
                    else -> 2
                }

                if (pa != pb) {
                    pa.compareTo(pb)
                } else {
                    // Extract the number from the title and compare descending (e.g. 1080 > 720)
                    val resA = DIGIT_REGEX.find(a.title)?.value?.toIntOrNull() ?: 0
                    val resB = DIGIT_REGEX.find(b.title)?.value?.toIntOrNull() ?: 0
                    // Within one rank the higher number sorts first, so "Subtitled - 1080p"
                    // precedes "Subtitled - 720p". A title without digits counts as 0 and goes
                    // last.
                    resB.compareTo(resA)
                }
            }
            // Only exact titles rank here: SUB first, then H-SUB, then DUB, with "PLAY" and any
            // other title last.
            Prefs.isEnglishV2() -> {
                val pa = when {
                    a.title.equals("SUB", ignoreCase = true) -> 0
                    a.title.equals("H-SUB", ignoreCase = true) -> 1
                    a.title.equals("DUB", ignoreCase = true) -> 2
                    else -> 3
                }
                val pb = when {
                    b.title.equals("SUB", ignoreCase = true) -> 0
                    b.title.equals("H-SUB", ignoreCase = true) -> 1
                    b.title.equals("DUB", ignoreCase = true) -> 2
                    else -> 3
                }
                pa.compareTo(pb)
            }
            else -> {
                // Other modes: SUB first
                val valA = if (a.title.startsWith("SUB", ignoreCase = true)) 0 else 1
                val valB = if (b.title.startsWith("SUB", ignoreCase = true)) 0 else 1
                valA.compareTo(valB)
            }
        }

    private fun getCleanId(selected: String): String {
        if (selected.isEmpty()) return ""
        // Only English v2 ids are cut down; other modes use the id exactly as given.
        if (!Prefs.isEnglishV2()) return selected
        
        // Take only the segment between the first and the second slash
        val segments = selected.trim().substringAfter('/').substringBefore('/')
        
        // With no slash at all, both substring calls keep the whole string, so "abc?ep=1" ends up
        // as "abc".
        var clean = segments
        if (segments.contains("/watch/")) {
            clean = segments.substringAfter("/watch/", segments)
        } else if (segments.contains("/")) {
            clean = segments.substringAfter("/", segments)
        }
        
        // The query is dropped: "watch/show-1?ep=5" becomes "show-1?ep=5" and then "show-1".
        if (clean.contains("?")) {
            clean = clean.substringBefore("?", clean)
        }
        return clean
    }

    /**
     * Cuts the episode part, then keeps the text after "/watch/" or after the first slash. For
     * example "/watch/show-123?ep=45" gives "show-123", and "a/b/c" gives "b/c".
     */
    fun extractAnimeIdFromEpisode(episodeId: String): String? {
        if (episodeId.isBlank()) return null
        val withoutEp = episodeId.substringBefore("?ep=", episodeId)
        val clean = withoutEp.substringBefore("&ep=", withoutEp)
        
        return if (clean.contains("/watch/")) {
            clean.substringAfter("/watch/", clean)
        } else if (clean.contains("/")) {
            clean.substringAfter("/", clean)
        } else {
            // Blank input, or a blank result such as from "?ep=3", gives null.
            clean
        }.takeIf { it.isNotBlank() }
    }

    suspend fun getEnglishVideoResponseWithSubs(
        context: Context,
        source: NetworkDataSource,
        server: Server,
        selected: String,
        videoResponse: VideoResponse?
    ): VideoResponse? {
        // Without a resolved response there is nothing to add subtitles to.
        if (videoResponse == null) return null

        // This branch is taken only when none of the three English mode flags is on.
        if (!Prefs.isEnglish() && !Prefs.isEnglishV2() && !Prefs.isEnglishV3()) {
            var result: VideoResponse = videoResponse
            // DUB servers: look for the subtitles of the SUB version
            if (server.title.uppercase().contains("DUB") && selected.isNotEmpty()) {
                try {
                    if (Prefs.isEnglishV3()) {
                        val subs = videoResponse.subtitles?.filter { !it.lang.equals("thumbnails", ignoreCase = true) } ?: emptyList()
                        if (subs.isNotEmpty()) {
                            if (subs.size > 1) {
                                withContext(Dispatchers.IO) {
                                    result = result.copy(subtitles = selectSubtitlesForDownload(subs, true))
                                }
                            } else {
                                result = result.copy(subtitles = subs)
                            }
                        } else {
                            // When the response has no tracks, the server list for the cleaned id
                            // is fetched, and subtitles come from the first source whose server
                            // name contains "sub".
                            val response = source.getServersEn3(getCleanId(selected))
                            val subSource = response.body()?.data?.sources?.firstOrNull {
                                it.server.lowercase().contains("sub")
                            }
                            if (subSource != null && !subSource.subtitles.isNullOrEmpty()) {
                                val mapped = subSource.subtitles.map { Subtitle(it.file, it.label, false) }
                                if (mapped.isNotEmpty()) {
                                    result = result.copy(subtitles = mapped)
                                }
                            }
                        }
                    } else if (Prefs.isEnglishV2()) {
                        val subs = videoResponse.subtitles?.filter { !it.lang.equals("thumbnails", ignoreCase = true) } ?: emptyList()
                        if (subs.isNotEmpty()) {
                            if (subs.size > 1) {
                                withContext(Dispatchers.IO) {
                                    result = result.copy(subtitles = selectSubtitlesForDownload(subs, true))
                                }
                            } else {
                                result = result.copy(subtitles = subs)
                            }
                        } else {
                            val response = source.getServersEn2(getCleanId(selected))
                            val subServer = response.body()?.data?.firstOrNull {
                                it.title.lowercase().contains("sub")
                            }
                            if (subServer != null) {
                                val data = source.getVideoEn2(subServer.serverCode).body()?.data
                                if (!data?.subtitles.isNullOrEmpty()) {
                                    // The earlier isNullOrEmpty check on data?.subtitles is what
                                    // makes these two non-null assertions hold.
                                    val filtered = data!!.subtitles!!.filter { !it.lang.equals("thumbnails", ignoreCase = true) }
                                    if (filtered.isNotEmpty()) {
                                        result = result.copy(subtitles = filtered)
                                    }
                                }
                            }
                        }
                    } else if (Prefs.isEnglish()) {
                        // Prefs.isEnglish mode takes the URL from the hidden caption servers and
                        // labels it "English".
                        val subUrl = extractSubtitleUrlForDub(source, server.title)
                        if (!subUrl.isNullOrEmpty()) {
                            result = result.copy(subtitles = listOf(Subtitle(subUrl, "English", true)))
                        }
                    }
                } catch (e: Exception) {}
            }

            // Keep only the English subtitles
            result.subtitles?.let { subs ->
                result = result.copy(subtitles = subs.filter {
                    // "en-US" and "English SDH" are kept, while "eng-sdh" is dropped because it
                    // neither equals "eng" nor starts with "en-".
                    val lang = it.lang.lowercase()
                    lang.contains("english") || lang == "eng" || lang == "en" || lang.startsWith("en-")
                })
            }
            // The returned subtitle list may be empty when no English track exists.
            return result
        }
        
        if (Prefs.isEnglishV3()) {
            // DUB streams in English v3
            val isDubServer = server.title.uppercase().contains("DUB") || server.serverCode.lowercase().contains("variant=dub")
            if (isDubServer) {
                val englishSubs = videoResponse.subtitles?.filter {
                    val lang = it.lang.lowercase()
                    lang.contains("english") || lang == "eng" || lang == "en" || lang.startsWith("en-")
                } ?: emptyList()
                if (englishSubs.isNotEmpty()) {
                    val result = withContext(Dispatchers.IO) {
                        val picked = selectSubtitlesForDownload(englishSubs, true)
                        if (picked.isNotEmpty()) videoResponse.copy(subtitles = picked) else null
                    }
                    // If nothing was picked, execution falls through to the general path below.
                    if (result != null) return result
                }
            }
        }

        // Subtitles served from hosts such as flixcloud (not checked in English v3)
        val allSubs = videoResponse.subtitles ?: emptyList()
        // English v3 never uses the host check, so its tracks always go through the plain English
        // path below.
        val hasHeavyHosts = if (Prefs.isEnglishV3()) false else allSubs.any {
            it.url.contains("flixcloud", ignoreCase = true) ||
                    it.url.contains("stronghole", ignoreCase = true) ||
                    it.url.contains("slopnet", ignoreCase = true) ||
                    it.url.contains("rundowncdn", ignoreCase = true) ||
                    it.url.contains("/subtitles/", ignoreCase = true)
        }

        val englishSubs = allSubs.filter {
            val lang = it.lang.lowercase()
            lang.contains("english") || lang == "eng" || lang == "en" || lang.startsWith("en-")
        }

        if (hasHeavyHosts) {
            val mergedSubs = withContext(Dispatchers.IO) {
                // isDub comes from the server title alone, so the selector's DUB order applies
                // only to titles containing "DUB".
                val picked = selectSubtitlesForDownload(englishSubs, server.title.uppercase().contains("DUB"))
                if (picked.isNotEmpty()) videoResponse.copy(subtitles = picked) else null
            }
            // If the selector picks nothing, the English tracks are returned as they are.
            return mergedSubs ?: videoResponse.copy(subtitles = englishSubs)
        }

        if (englishSubs.isNotEmpty()) {
            var mergeSubs = englishSubs
            val mergedSubs = withContext(Dispatchers.IO) {
                // mergeSubs is reassigned inside the block, so the fallback return below sees the
                // picked list, which is empty when nothing was selected.
                mergeSubs = selectSubtitlesForDownload(mergeSubs, server.title.uppercase().contains("DUB"))
                if (mergeSubs.isNotEmpty()) videoResponse.copy(subtitles = mergeSubs) else null
            }
            return mergedSubs ?: videoResponse.copy(subtitles = mergeSubs)
        }

        // No English tracks were found, so the response is returned with an empty subtitle list.
        return videoResponse.copy(subtitles = englishSubs)
    }

    /**
     * Selects the subtitle(s) for download based on the active source mode.
     *
     * - English V3: main track prioritized AI -> plain English -> SDH,
     *   plus the Forced track when it differs from the main one.
     *
     * - English V2 / V1: only when a subtitle comes from one of the known subtitle hosts:
     *   SUB: Dialogue / CC / SDH / Dubtitle -> everything else
     *   DUB: Dubtitles -> Dialogue / CC / SDH -> everything else
     *   Plus one Forced (signs / song / forced) track when present.
     */
    fun selectSubtitlesForDownload(subtitles: List<Subtitle>, isDub: Boolean): List<Subtitle> {
        // An empty input is returned as it is.
        if (subtitles.isEmpty()) return subtitles

        // Uses the English-looking tracks, or every track when none looks English.
        val validSubtitles = subtitles.filter {
            val lang = it.lang.lowercase()
            lang.contains("english") || lang == "eng" || lang == "en" || lang.startsWith("en-")
        }.ifEmpty { subtitles }

        // ── English V3 ───────────────────────────────────────────────────
        if (Prefs.isEnglishV3()) {
            val forced = validSubtitles.firstOrNull { it.lang.lowercase().contains("forced") }
            val aiSub = validSubtitles.firstOrNull {
                val l = it.lang.lowercase()
                l.contains("(ai)") || l.contains("english-ai") || l == "ai"
            }
            val plainEng = validSubtitles.firstOrNull {
                val l = it.lang.lowercase()
                l == "english" || l == "eng" || l == "en"
            }
            val sdhSub = validSubtitles.firstOrNull { it.lang.lowercase().contains("sdh") }

            // Example: for langs "English (AI)", "English" and "English (Forced)", "English (AI)"
            // becomes the default and the forced track is added under the fixed label.
            val mainSub = aiSub ?: plainEng ?: sdhSub

            val selected = mutableListOf<Subtitle>()
            mainSub?.let { selected.add(it.copy(isDefault = true)) }
            // Data-class equality stops one track from being added twice, for example when a
            // "forced sdh" track was also picked as the main track.
            if (forced != null && forced != mainSub) {
                selected.add(forced.copy(lang = "English (Forced)", isDefault = false))
            }

            // When neither a main nor a forced track is found, the valid tracks are returned with
            // their isDefault flags unchanged.
            return selected.ifEmpty { validSubtitles }
        }
        
        // ── English V2 / V1 ─────────────────────────────────────────────
        if (!Prefs.isEnglishV2() && !Prefs.isEnglish()) {
            // Modes other than English and English v2 get the input list unchanged.
            return subtitles
        }

        // The host test runs on the full input, not just the English-looking tracks.
        val hasSubtitleHost = subtitles.any {
            it.url.contains("flixcloud", ignoreCase = true) ||
                    it.url.contains("stronghole", ignoreCase = true) ||
                    it.url.contains("slopnet", ignoreCase = true) ||
                    it.url.contains("rundowncdn", ignoreCase = true) ||
                    it.url.contains("/subtitles/", ignoreCase = true)
        }

        if (!hasSubtitleHost) {
            return validSubtitles.ifEmpty { subtitles }
        }

        // The first of these signs, song or forced tracks is added under the fixed "English
        // (Forced)" label in both branches.
        val forced = validSubtitles.filter {
            val l = it.lang.lowercase()
            l.contains("signs") || l.contains("song") || l.contains("forced")
        }

        if (isDub) {
            val dubtitles = validSubtitles.filter { it.lang.lowercase().contains("dubtitle") }
            val cc = validSubtitles.filter {
                val l = it.lang.lowercase()
                (l.contains("dialogue") || l.contains("cc") || l.contains("closed caption") || l.contains("sdh")) &&
                        !l.contains("signs") && !l.contains("song") && !l.contains("forced")
            }
            val fallback = validSubtitles.filter {
                val l = it.lang.lowercase()
                !l.contains("dubtitle") && !l.contains("dialogue") && !l.contains("cc") && !l.contains("closed caption") && !l.contains("sdh") &&
                        !l.contains("signs") && !l.contains("song") && !l.contains("forced")
            }
            // Primary: prefer Dubtitles -> Dialogue/CC -> Everything else
            val primary = (dubtitles + cc + fallback).firstOrNull()
            val selected = mutableListOf<Subtitle>()
            primary?.let { selected.add(it.copy(isDefault = true)) }
            if (forced.isNotEmpty()) selected.add(forced.first().copy(lang = "English (Forced)", isDefault = false))
            return selected.ifEmpty { validSubtitles }
        } else {
            val cc = validSubtitles.filter {
                val l = it.lang.lowercase()
                // In SUB mode, Dubtitle tracks share the first group with Dialogue, CC and SDH, so
                // the first of them in list order wins.
                l.contains("dialogue") || l.contains("cc") || l.contains("closed caption") || l.contains("sdh") || l.contains("dubtitle")
            }
            val fallback = validSubtitles.filter {
                val l = it.lang.lowercase()
                !l.contains("dialogue") && !l.contains("cc") && !l.contains("closed caption") && !l.contains("sdh") && !l.contains("dubtitle") &&
                        !l.contains("signs") && !l.contains("song") && !l.contains("forced")
            }
            // The fallback group excludes forced-type tracks, so one of those becomes primary only
            // through the first group.
            val primary = (cc + fallback).firstOrNull()
            val selected = mutableListOf<Subtitle>()
            primary?.let { selected.add(it.copy(isDefault = true)) }
            if (forced.isNotEmpty()) selected.add(forced.first().copy(lang = "English (Forced)", isDefault = false))
            // If nothing was picked, the English-looking tracks are returned unchanged.
            return selected.ifEmpty { validSubtitles }
        }
    }
}
