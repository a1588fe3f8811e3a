package com.belvidor.akiyama.ui.activities.player

import android.net.Uri
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.EOFException
import java.io.IOException
import java.net.URI

/**
 * OkHttp interceptor for the player's stream requests.
 *
 * Adds the Referer, Origin and sec-fetch headers expected by the mediacache.cc and
 * zilla-networks CDNs and the Referer for subtitle requests, fixes the Content-Type
 * of disguised segments, and rewrites M3U8 playlists from known CDNs: variants whose
 * probe fails are dropped, a playlist whose initialization segment is missing is
 * answered with 404, I-frame variants are removed and encrypted segments get an IV
 * derived from their segment number.
 */
internal class StreamRewriteInterceptor(
    private val headers: HashMap<String, String>,
) : Interceptor {
    /**
     * Host checks come before the subtitle check, so a .vtt served from mediacache.cc or
     * zilla-networks gets that CDN's headers instead of the subtitle branch.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.encodedPath
        val host = request.url.host
        val isSubtitle = path.endsWith(".vtt", ignoreCase = true) ||
            path.contains("/subtitles/", ignoreCase = true)

        val newRequest = when {
            // ── Primary: uniquestream CDN ──────────────────────────────────
            host.contains("mediacache.cc", ignoreCase = true) -> {
                // A Referer supplied in the caller's headers wins. Otherwise the uniquestream
                // default is used.
                val referer = headers["Referer"] ?: "https://anime.uniquestream.net/"
                // Origin follows the Referer's scheme and host when it has both
                var origin = "https://anime.uniquestream.net"
                // If the Referer can't be parsed, the default Origin stays.
                try {
                    val refererUri = Uri.parse(referer)
                    val scheme = refererUri.scheme
                    val refererHost = refererUri.host
                    if (!scheme.isNullOrEmpty() && !refererHost.isNullOrEmpty()) {
                        origin = "$scheme://$refererHost"
                    }
                } catch (e: Exception) {
                }
                // The caller's headers are applied last and replace the fixed Accept and sec-fetch
                // values. Referer, Origin and User-Agent from the caller are never copied here.
                request.newBuilder()
                    .header("Referer", referer)
                    .header("Origin", origin)
                    .header("Accept", "*/*")
                    .header("Accept-Language", "en-US,en;q=0.9")
                    .header("sec-fetch-site", "cross-site")
                    .header("sec-fetch-mode", "cors")
                    .header("sec-fetch-dest", "empty")
                    .also { builder ->
                        headers.forEach { (k, v) ->
                            if (!k.equals("Referer", ignoreCase = true) &&
                                !k.equals("Origin", ignoreCase = true) &&
                                !k.equals("User-Agent", ignoreCase = true)
                            ) builder.header(k, v)
                        }
                    }
                    .build()
            }
            // ── Secondary: Zilla-Networks ──────────────────────────────────
            host.contains("zilla-networks", ignoreCase = true) -> {
                val builder = request.newBuilder()
                val url = request.url.toString()
                if (url.contains("/segs/")) {
                    // Segment requests refer to the playlist of the same stream id
                    val afterSegs = url.substringAfter("/segs/")
                    // For example, a path ".../segs/abc123/0.html" gives the Referer
                    // ".../m3u8/abc123".
                    builder.header("Referer", "https://player.zilla-networks.com/m3u8/" + afterSegs.substringBefore("/"))
                } else {
                    builder.header("Referer", "https://player.zilla-networks.com/")
                }
                builder.header("Sec-Fetch-Site", "same-origin")
                builder.header("Sec-Fetch-Mode", "cors")
                builder.header("Sec-Fetch-Dest", "video")
                builder.build()
            }
            // ── Subtitles ──────────────────────────────────────────────────
            isSubtitle -> {
                val referer = headers["Referer"]
                if (!referer.isNullOrEmpty()) {
                    request.newBuilder().header("Referer", referer).build()
                } else {
                    request
                }
            }
            else -> request
        }

        try {
            val response = chain.proceed(newRequest)

            // Error statuses pass through untouched, with no Content-Type fix or playlist rewrite.
            if (!response.isSuccessful) return response

            // ── Segments disguised as .jpg on known TS hosts ──────────────────
            if (request.url.encodedPath.endsWith(".jpg", ignoreCase = true) &&
                PlayerActivity.isTsHost(request.url.host)
            ) {
                // Only the header changes here; the body is passed on unread.
                return response.newBuilder()
                    .header("Content-Type", "video/mp2t")
                    .build()
            }

            // ── Zilla-Networks .html segments ─────────────────────────────────
            if (request.url.host.contains("zilla-networks", ignoreCase = true) &&
                request.url.encodedPath.endsWith(".html", ignoreCase = true)
            ) {
                return response.newBuilder()
                    .header("Content-Type", "video/mp4")
                    .build()
            }

            // ── M3U8 playlist rewriting ───────────────────────────────────────
            val isM3U8 = request.url.encodedPath.endsWith(".m3u8", ignoreCase = true)
            // encodedPath excludes the query, so "x.m3u8?t=1" still counts as a playlist.
            if (!isM3U8) return response

            // body.string() consumes the body, so each path below builds a new body. A null body
            // returns the response unchanged.
            return response.body?.let { body ->
                val content = body.string()

                // This is a substring match on the host, so any host containing one of these words
                // qualifies.
                val isPotentialCDN = listOf(
                    "owocdn", "vault-", "flareon", "mewstream", "mewcdn", "cinewave"
                ).any { request.url.host.contains(it, ignoreCase = true) }

                // ── Variant filter — drops variants whose playlist or init segment can't be loaded ──
                var finalContent = content
                // Only master playlists with variants are filtered.
                if (isPotentialCDN && content.contains("#EXT-X-STREAM-INF")) {
                    // Lines are kept verbatim; a trailing "\r" from CRLF input only matters to
                    // checks that don't trim.
                    val lines = content.split("\n")
                    val filteredLines = mutableListOf<String>()

                    var i = 0
                    while (i < lines.size) {
                        val line = lines[i]
                        if (line.trim().startsWith("#EXT-X-STREAM-INF")) {
                            var j = i + 1
                            // Blank lines between the tag and its URI are skipped.
                            while (j < lines.size && lines[j].trim().isEmpty()) j++

                            val streamUrl = if (j < lines.size) lines[j].trim() else ""
                            // A tag followed by another tag, or by nothing, is kept alone without
                            // a probe.
                            if (!streamUrl.startsWith("#") && streamUrl.isNotEmpty()) {
                                val absoluteStreamUrl = try {
                                    // Relative URIs resolve against the playlist URL. If that
                                    // fails, the URI is appended to the playlist's directory.
                                    URI(request.url.toString()).resolve(streamUrl).toString()
                                } catch (e: Exception) {
                                    val baseUrl = request.url.toString().substringBeforeLast("/")
                                    "$baseUrl/$streamUrl"
                                }

                                // The probe is built from the original request, so the headers
                                // added above are not on it.
                                val streamRequest = request.newBuilder().url(absoluteStreamUrl).build()
                                // Probe failures other than an error status or a missing init segment keep the variant
                                val isPlayable = try {
                                    chain.proceed(streamRequest).use { streamResponse ->
                                        if (!streamResponse.isSuccessful) {
                                            false
                                        } else {
                                            val streamContent = streamResponse.body?.string() ?: ""
                                            // Only the first EXT-X-MAP is checked, and only when
                                            // URI is its first attribute and quoted.
                                            if (streamContent.contains("#EXT-X-MAP:")) {
                                                val mapRegex = "#EXT-X-MAP:URI=[\"']([^\"']+)[\"']".toRegex()
                                                val localFileName = mapRegex.find(streamContent)?.groupValues?.get(1)
                                                if (localFileName != null) {
                                                    val localFileUrl = try {
                                                        URI(absoluteStreamUrl).resolve(localFileName).toString()
                                                    } catch (e: Exception) {
                                                        val baseUrl = absoluteStreamUrl.substringBeforeLast("/")
                                                        "$baseUrl/$localFileName"
                                                    }
                                                    // HEAD is used because only the status matters.
                                                    val checkReq = request.newBuilder().url(localFileUrl).head().build()
                                                    chain.proceed(checkReq).use { it.isSuccessful }
                                                } else true
                                            } else true
                                        }
                                    }
                                } catch (e: Exception) {
                                    // An exception keeps the variant, so a network hiccup never
                                    // removes one.
                                    true
                                }

                                if (isPlayable) {
                                    // This keeps the tag, any blank lines after it, and its URI
                                    // line (i through j).
                                    for (k in i until j) filteredLines.add(lines[k])
                                    filteredLines.add(lines[j])
                                }

                                i = j + 1 // Skip subsequent blanks
                            } else {
                                filteredLines.add(line)
                                i++
                            }
                        } else {
                            filteredLines.add(line)
                            i++
                        }
                    }
                    val modifiedContent = filteredLines.joinToString("\n")
                    // If every variant failed, the unfiltered playlist is served instead of an
                    // empty one.
                    if (modifiedContent.contains("#EXT-X-STREAM-INF")) {
                        finalContent = modifiedContent
                    }
                }

                // ── Proactive local initialization validation ──
                if (isPotentialCDN && finalContent.contains("#EXT-X-MAP:")) {
                    val mapRegex = "#EXT-X-MAP:URI=[\"']([^\"']+)[\"']".toRegex()
                    val filename = mapRegex.find(finalContent)?.groupValues?.get(1)
                    if (filename != null) {
                        val initUrl = try {
                            // The filename is resolved against the playlist URL, e.g.
                            // /a/b/index.m3u8 with init.mp4 gives /a/b/init.mp4. An invalid URI
                            // gives null, which skips the check.
                            request.url.resolve(filename)
                        } catch (e: Exception) {
                            null
                        }

                        if (initUrl != null) {
                            val checkRequest = request.newBuilder()
                                .url(initUrl)
                                .head()
                                .build()
                            // A failed HEAD call counts as available; only an error status
                            // triggers the 404.
                            val isLocalOk = try {
                                val checkResponse = chain.proceed(checkRequest)
                                val ok = checkResponse.isSuccessful
                                checkResponse.close()
                                ok
                            } catch (e: Exception) { true }

                            if (!isLocalOk) {
                                // The original headers are kept, while the status and body are
                                // replaced with an empty body.
                                return response.newBuilder()
                                    .code(404)
                                    .message("Initialization segment not found")
                                    .body(ResponseBody.create(null, ""))
                                    .build()
                            }
                        }
                    }
                }

                // ── Segment Rewriting ─────────────────────────────────────────
                val lines = finalContent.split("\n").toMutableList()
                // These hold the latest key and #EXTINF lines across iterations until a segment
                // URI consumes them.
                var ivPrefix = ""
                var extinfLine = ""
                val hasEncryptionKeys = isPotentialCDN && finalContent.contains("#EXT-X-KEY:")

                val newLines = mutableListOf<String>()
                for (line in lines) {
                    val trimmed = line.trim()

                    // I-frame variants are dropped from the playlist
                    if (trimmed.startsWith("#EXT-X-I-FRAME-STREAM-INF:")) {
                        // I-frame tags carry their URI as an attribute, so no following line has
                        // to be dropped with them.
                        continue
                    }

                    if (hasEncryptionKeys) {
                        // The key line is held back and re-emitted before each segment with an IV
                        // derived from the segment number, followed by the held-back #EXTINF line
                        when {
                            // The key line is removed from its original place. It reappears before
                            // each segment, with a derived IV when the URI has a number.
                            trimmed.startsWith("#EXT-X-KEY:") -> {
                                ivPrefix = line
                                continue
                            }

                            trimmed.startsWith("#EXTINF:") -> {
                                extinfLine = line
                                continue
                            }

                            // Only absolute URIs containing "segment-" are rewritten.
                            trimmed.startsWith("http") && trimmed.contains("segment-") -> {
                                val segmentRegex = "segment-(\\d+)".toRegex()
                                val match = segmentRegex.find(line)
                                if (match != null && ivPrefix.isNotEmpty()) {
                                    val segmentNumber = match.groupValues[1].toLong()
                                    // The IV is 128 bits written as 32 hex digits, e.g. segment-26
                                    // gives IV=0x000…001a.
                                    val ivHex = segmentNumber.toString(16).padStart(32, '0')
                                    // Everything from ",IV=" to the line end is removed, so
                                    // attributes after IV are dropped too.
                                    val baseIvPrefix = ivPrefix.trimEnd().replace(",IV=.*".toRegex(), "")
                                    // The output order per segment is the key line, then #EXTINF,
                                    // then the URI.
                                    newLines.add("$baseIvPrefix,IV=0x$ivHex")
                                } else if (ivPrefix.isNotEmpty()) {
                                    newLines.add(ivPrefix)
                                }
                                if (extinfLine.isNotEmpty()) {
                                    newLines.add(extinfLine)
                                    extinfLine = ""
                                }
                            }

                            trimmed.isNotEmpty() && !trimmed.startsWith("#") -> {
                                if (ivPrefix.isNotEmpty()) newLines.add(ivPrefix)
                                if (extinfLine.isNotEmpty()) {
                                    newLines.add(extinfLine)
                                    extinfLine = ""
                                }
                            }
                        }
                    }
                    newLines.add(line)
                }

                val modifiedContent = newLines.joinToString("\n")
                // The original Content-Type is kept for the rewritten text.
                val newBody = ResponseBody.create(body.contentType(), modifiedContent)
                response.newBuilder().body(newBody).build()
            } ?: response
        } catch (e: IOException) {
            // Interrupted streams are rethrown like any other I/O failure
            val isStreamInterrupted = e is EOFException ||
                e.message?.contains("unexpected end of stream", ignoreCase = true) == true ||
                e.cause is EOFException ||
                e.cause?.cause is EOFException ||
                e.message?.contains("Connection reset", ignoreCase = true) == true
            if (isStreamInterrupted) throw e
            throw e
        }
    }
}
