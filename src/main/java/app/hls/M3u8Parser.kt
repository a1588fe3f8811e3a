/*
 * Turns a playlist URL into parsed media playlists for a download. parse fetches the URL, and for
 * a master playlist it collects the variant and media tags, picks one variant, and fetches its
 * video playlist along with any audio and subtitle rendition that the variant names. parseMedia
 * walks a media playlist line by line and carries tag state over to the next segment URI. Every
 * fetch is a blocking OkHttp call with the given headers, and keys are cached by URI for the life
 * of the parser.
 */
package app.hls

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.URI

/**
 * Reads an HLS playlist. A master playlist resolves to the variant of middle bandwidth and the
 * audio and subtitle renditions of its groups; AES-128 keys are fetched into loadedKeyBytes.
 */
class M3u8Parser(private val client: OkHttpClient) {

    /** The playlists of one download. */
    data class SegmentSet(
        val videoPlaylist: HlsMediaPlaylist,
        val audioPlaylist: HlsMediaPlaylist? = null,
        val subtitlePlaylist: HlsMediaPlaylist? = null,
        /** Bits per second of the chosen variant, 0 when unknown. */
        val bandwidth: Long = 0,
    ) {
        val playlist: HlsMediaPlaylist get() = videoPlaylist
        val initSegment: Segment? get() = videoPlaylist.initializationSegment
    }

    /**
     * Keyed by the resolved key URI, so playlists and renditions that share a key fetch it once
     * per parser.
     */
    private val keyCache = HashMap<String, ByteArray>()

    fun parse(url: String, headers: Map<String, String>): SegmentSet {
        val text = fetch(url, headers).decodeToString()
        // The variant tag appearing anywhere in the text is the only thing that decides between
        // master and media playlist.
        if (!text.contains("#EXT-X-STREAM-INF")) {
            return SegmentSet(parseMedia(url, text, headers, "v"))
        }
        val lines = text.lines().map { it.trim() }
        val variants = ArrayList<Pair<Map<String, String>, String>>()
        val media = ArrayList<Map<String, String>>()
        for ((i, line) in lines.withIndex()) {
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                // The variant URI is the next line that is neither blank nor a tag; a variant tag
                // with no such line after it is skipped.
                val uri = lines.drop(i + 1).firstOrNull { it.isNotEmpty() && !it.startsWith("#") } ?: continue
                variants.add(attributes(line) to resolve(url, uri))
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                media.add(attributes(line))
            }
        }
        if (variants.isEmpty()) throw IOException("No variant in master playlist: $url")
        // A missing or non-numeric BANDWIDTH sorts as 0; sortedBy keeps ties in playlist order.
        val sorted = variants.sortedBy { it.first["BANDWIDTH"]?.toLongOrNull() ?: 0L }
        // For an even count, size / 2 picks the upper middle, e.g. bandwidths 1, 2, 3, 4 give
        // index 2, the variant with 3; a single variant picks itself.
        val (attrs, variantUrl) = sorted[sorted.size / 2]
        fun rendition(type: String, group: String?): HlsMediaPlaylist? {
            // Only renditions with a URI count; if the group has none, the variant gets no
            // separate track of that type.
            val m = media.filter { it["TYPE"] == type && it["GROUP-ID"] == group && it["URI"] != null }
            // DEFAULT=YES wins; otherwise the first rendition listed in the group is used.
            val chosen = m.firstOrNull { it["DEFAULT"] == "YES" } ?: m.firstOrNull() ?: return null
            val mediaUrl = resolve(url, chosen.getValue("URI"))
            // The prefix "a" or "s" keeps the file names of these tracks apart from the video's
            // "v".
            return parseMedia(mediaUrl, fetch(mediaUrl, headers).decodeToString(), headers, if (type == "AUDIO") "a" else "s")
        }
        return SegmentSet(
            parseMedia(variantUrl, fetch(variantUrl, headers).decodeToString(), headers, "v"),
            attrs["AUDIO"]?.let { rendition("AUDIO", it) },
            attrs["SUBTITLES"]?.let { rendition("SUBTITLES", it) },
            attrs["BANDWIDTH"]?.toLongOrNull() ?: 0L
        )
    }

    /**
     * Duration and byte range apply only to the next segment URI and are reset after it, while the
     * key and media sequence carry on until a tag changes them.
     */
    private fun parseMedia(url: String, text: String, headers: Map<String, String>, prefix: String): HlsMediaPlaylist {
        val segments = ArrayList<Segment>()
        var mediaSequence = 0L
        var targetDurationUs = 0L
        var hasEndTag = false
        var key: HlsEncryptionKey? = null
        var firstKey: HlsEncryptionKey? = null
        var init: Segment? = null
        var duration = 0L
        var byteRange: HlsByteRange? = null
        var nextOffset = 0L
        for (raw in text.lines()) {
            val line = raw.trim()
            when {
                line.isEmpty() -> {}
                line.startsWith("#EXT-X-MEDIA-SEQUENCE:") -> mediaSequence = line.substringAfter(':').toLongOrNull() ?: 0L
                // Seconds become microseconds, e.g. 10 gives 10,000,000; a value that cannot be
                // read gives 0.
                line.startsWith("#EXT-X-TARGETDURATION:") -> targetDurationUs = (line.substringAfter(':').toLongOrNull() ?: 0L) * 1_000_000
                line.startsWith("#EXT-X-ENDLIST") -> hasEndTag = true
                // The number before the comma, in seconds, e.g. "#EXTINF:6.006," gives 6,006,000
                // µs.
                line.startsWith("#EXTINF:") -> duration = ((line.substringAfter(':').substringBefore(',').toDoubleOrNull() ?: 0.0) * 1_000_000).toLong()
                line.startsWith("#EXT-X-BYTERANGE:") -> {
                    // Without "@offset" the range starts where the previous one ended, because
                    // nextOffset is kept across segments.
                    byteRange = byteRange(line.substringAfter(':'), nextOffset)
                    nextOffset = byteRange.offset + byteRange.length
                }
                line.startsWith("#EXT-X-KEY:") -> {
                    val attrs = attributes(line)
                    val method = attrs["METHOD"] ?: "NONE"
                    // METHOD=NONE clears the key, so the segments after it carry no key.
                    key = if (method == "NONE") null else HlsEncryptionKey(method, resolve(url, attrs["URI"] ?: ""), attrs["IV"]).also {
                        // Only AES-128 keys are fetched; keys with any other method keep their URI
                        // but have no bytes.
                        if (method == "AES-128") it.loadedKeyBytes = keyCache.getOrPut(it.uri) { fetch(it.uri, headers) }
                    }
                    // firstKey stays null until a key with a method other than NONE appears, and
                    // it never changes after that.
                    if (firstKey == null) firstKey = key
                }
                line.startsWith("#EXT-X-MAP:") -> {
                    val attrs = attributes(line)
                    // A map tag without a URI is skipped by continuing the loop.
                    val mapUrl = resolve(url, attrs["URI"] ?: continue)
                    // The init segment takes the current key and media sequence and a duration of
                    // 0; a BYTERANGE with no offset gets offset 0.
                    init = Segment(mapUrl, "${prefix}_init.${extension(mapUrl, "mp4")}", 0, attrs["BYTERANGE"]?.let { byteRange(it, 0) }, key, mediaSequence)
                }
                line.startsWith("#") -> {}
                else -> {
                    val segmentUrl = resolve(url, line)
                    // The media sequence plus the index, e.g. a media sequence of 100 gives 100,
                    // 101 and so on.
                    val sequence = mediaSequence + segments.size
                    // Names are zero-padded to five digits and take the URL's extension, e.g.
                    // "v_00003.ts".
                    segments.add(Segment(segmentUrl, "${prefix}_%05d.%s".format(segments.size, extension(segmentUrl, "ts")), duration, byteRange, key, sequence))
                    duration = 0L
                    byteRange = null
                }
            }
        }
        return HlsMediaPlaylist(url, mediaSequence, targetDurationUs, hasEndTag, segments, firstKey, init)
    }

    /** "length[@offset]"; without an offset the range follows the previous one. */
    private fun byteRange(value: String, previousEnd: Long): HlsByteRange {
        val parts = value.trim('"').split('@')
        // "1000@200" gives offset 200 and length 1000; a length that is not a number throws
        // NumberFormatException.
        return HlsByteRange(parts.getOrNull(1)?.toLongOrNull() ?: previousEnd, parts[0].toLong())
    }

    /**
     * A value is either a quoted string, which may contain commas, or the text up to the next
     * comma; the quotes are removed.
     */
    private fun attributes(line: String): Map<String, String> =
        Regex("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)").findAll(line.substringAfter(':'))
            .associate { it.groupValues[1] to it.groupValues[2].trim('"') }

    /**
     * Takes the last dotted part of the path, before any query; only 1 to 4 characters are
     * accepted, e.g. "seg.m4s?x=1" gives "m4s", and anything else gives the default.
     */
    private fun extension(url: String, default: String): String =
        url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "").takeIf { it.length in 1..4 } ?: default

    /**
     * Relative URIs resolve against the playlist URL, while absolute ones stay as they are.
     */
    private fun resolve(base: String, relative: String): String = URI(base).resolve(relative.trim()).toString()

    private fun fetch(url: String, headers: Map<String, String>): ByteArray {
        val builder = Request.Builder().url(url)
        headers.forEach { (k, v) -> builder.addHeader(k, v) }
        // A non-2xx response throws IOException; a successful body is read whole into memory.
        client.newCall(builder.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            return checkNotNull(response.body).bytes()
        }
    }
}
