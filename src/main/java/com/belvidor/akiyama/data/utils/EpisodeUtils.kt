package com.belvidor.akiyama.data.utils

import java.util.regex.Pattern

object EpisodeUtils {

    fun generateUniqueKey(animeId: String, chapterIdOrNumber: String?): String {
        val cleanAnimeId = normalizeAnimeId(animeId)

        // Fallback for missing chapter info
        if (chapterIdOrNumber == null) return "${cleanAnimeId}_unknown"

        // Robust extraction of number
        val number = extractNumber(chapterIdOrNumber)

        // If strict number found, use that (auto-merges duplicates)
        if (number != -1f) {
            // The number is a Float, so the key always holds a decimal part, such as "12.0".
            return "${cleanAnimeId}_ep_$number"
        }

        // Fallback: Use the full ID if no clear number is found (e.g. specials like "OVA", "Movie", etc)
        // Cleaning it slightly to ensure consistency
        val safeId = chapterIdOrNumber.lowercase().replace(Pattern.compile("[^a-z0-9]").toRegex(), "")
        return "${cleanAnimeId}_txt_$safeId"
    }

    private fun extractNumber(text: String): Float {
        return try {
            // Matches: Episode 12, Ep 12, Cap 12, Cap. 12
            val standard = Regex("""(?i)(?:ep|cap|episode|episodio|e|v|vol)\.?\s*(\d+(\.\d+)?)""").find(text)
            if (standard != null) return standard.groupValues[1].toFloat()

            // Fallback: just look for the last number in the string
            val anyNumber = Regex("""(\d+(\.\d+)?)""").findAll(text).lastOrNull()
            // Takes the last number anywhere: "season-2-ova" gives 2.
            anyNumber?.value?.toFloat() ?: -1f
        } catch (e: Exception) {
            -1f
        }
    }

    private fun normalizeAnimeId(animeId: String): String {
        if (animeId.isEmpty()) return ""

        // Whitespace is trimmed first, so "  /naruto/ " becomes "naruto".
        var cleanId = animeId.trim().trimEnd('/').trimStart('/')

        // Handle full URLs (e.g., tioanime.com/anime/nanatsu-no-taizai -> anime/nanatsu-no-taizai)
        if (cleanId.contains("://")) {
            // Keeps everything after the host. A host with no path, such as "site.com", is kept
            // whole.
            cleanId = cleanId.substringAfter("://").substringAfter("/")
        }

        // Handle Member links (e.g., member-anime/watch/naruto/1 -> naruto/1)
        // Standardizing to the slug part first
        if (cleanId.contains("/watch/")) {
            // Keeps everything after the last "/watch/", including any later slashes.
            cleanId = cleanId.substringAfterLast("/watch/")
        } else if (cleanId.contains("/")) {
            // General case: take the last segment if it looks like a full path
            cleanId = cleanId.substringAfterLast("/")
        }

        // Remove query params if any
        cleanId = if (cleanId.contains("?")) {
            cleanId.substringBefore("?")
        } else {
            cleanId
        }

        // Standardize to lowercase for comparison consistency
        return cleanId.lowercase()
    }
}
