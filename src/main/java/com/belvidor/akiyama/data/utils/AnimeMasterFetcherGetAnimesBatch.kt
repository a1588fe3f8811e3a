/*
 * Looks up metadata for a batch of titles with one POST to the batch-titles endpoint and returns
 * it keyed by the caller's original titles. When the app language is Portuguese, each title is
 * also sent in a cleaned form. A map from every searched string back to the originals that
 * produced it lets a hit on either form be credited to the right title. Slugs paired by index, a
 * language code and the type go in the same request body. Any exception is swallowed, and whatever
 * map has been filled so far is returned.
 */
package com.belvidor.akiyama.data.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun AnimeMasterFetcher.getAnimesBatch(
    titles: List<String>,
    slugs: List<String>? = null,
    type: String = "ANIME"
): Map<String, AnimeMasterFetcher.AnimeMasterInfo> = withContext(Dispatchers.IO) {
    val resMap = mutableMapOf<String, AnimeMasterFetcher.AnimeMasterInfo>()
    try {
        // Keys are the strings sent as titles and values are the originals that produced them. For
        // example, "Naruto 2 Dublado" loses "Dublado", is trimmed to "Naruto 2", and the trailing
        // number becomes "Naruto Season 2". Both that key and the raw title then map to "Naruto 2
        // Dublado".
        val titleToOriginals = mutableMapOf<String, MutableList<String>>()
        val expandedTitles = mutableListOf<String>()

        titles.distinct().forEach { t ->
            // Portuguese titles: drop dub/sub tags and bracketed parts, turn "N Temporada" into "Season N"
            val clean = if (Prefs.language == AppLanguage.PORTUGUESE) {
                t.replace(Regex("(?i)\\b(Dublado|Legendado|Dub|Leg)\\b"), "")
                    .replace(Regex("(?i)\\[.*?\\]|\\(.*?\\)"), "")
                    .trim()
                    .replace(Regex("(?i)\\s(\\d+)ª?\\s*[Tt]emporada\\b"), " Season $1")
                    .replace(Regex("(?i)(?<!Season)\\s(\\d+)$"), " Season $1")
                    .trim()
                    .replace(Regex("\\s+"), " ")
            } else {
                t
            }
            titleToOriginals.getOrPut(clean) { mutableListOf() }.add(t)
            titleToOriginals.getOrPut(t) { mutableListOf() }.add(t)
            expandedTitles.add(clean)
            expandedTitles.add(t)
        }

        // Removes repeats, such as when a cleaned title equals its original or when two titles
        // clean to the same string.
        val finalExpandedTitles = expandedTitles.distinct()

        val reqJson = JSONObject()
        reqJson.put("titles", JSONArray(finalExpandedTitles))
        
        // Items are only sent when slugs line up index for index with titles. Titles are not
        // deduplicated here, so a repeated title yields repeated items.
        if (slugs != null && slugs.size == titles.size) {
            val itemsArray = JSONArray()
            for (i in titles.indices) {
                val t = titles[i]
                val orgSlug = slugs[i]
                
                val cleanT = if (Prefs.language == AppLanguage.PORTUGUESE) {
                    t.replace(Regex("(?i)\\b(Dublado|Legendado|Dub|Leg)\\b"), "")
                        .replace(Regex("(?i)\\[.*?\\]|\\(.*?\\)"), "")
                        .trim()
                        .replace(Regex("(?i)\\s(\\d+)ª?\\s*[Tt]emporada\\b"), " Season $1")
                        .replace(Regex("(?i)(?<!Season)\\s(\\d+)$"), " Season $1")
                        .trim()
                        .replace(Regex("\\s+"), " ")
                } else {
                    t
                }
                
                val isManga = type == "MANGA"
                val itemObjOriginal = JSONObject()
                itemObjOriginal.put("title", t)
                itemObjOriginal.put("slug", extractPureSlug(orgSlug, keepSuffix = isManga))
                itemsArray.put(itemObjOriginal)
                
                // The cleaned variant is sent only when it differs, and it reuses the same slug.
                if (cleanT != t) {
                    val itemObjClean = JSONObject()
                    itemObjClean.put("title", cleanT)
                    itemObjClean.put("slug", extractPureSlug(orgSlug, keepSuffix = isManga))
                    itemsArray.put(itemObjClean)
                }
            }
            reqJson.put("items", itemsArray)
        }

        val prefs = Prefs
        val language = prefs.language
        // The first matching branch wins. The three exact language checks run before the
        // isEnglishV2 and isEnglish predicates, and anything unmatched sends "es".
        val lang = when {
            language == AppLanguage.ENGLISH_V3 -> "en3"
            language == AppLanguage.SPANISH_V2 -> "es2"
            language == AppLanguage.MULTILANGUAGE -> "ml"
            prefs.isEnglishV2() -> "en2"
            prefs.isEnglish() -> "en1"
            language.name == "PORTUGUESE" -> "pt"
            language.name == "HINDI" -> "in"
            else -> "es"
        }
        reqJson.put("lang", lang)

        // The manga flag is added for any letter case of "MANGA", while type is sent exactly as
        // given.
        if (type.equals("MANGA", ignoreCase = true)) reqJson.put("manga", true)
        reqJson.put("type", type)

        val url = "${AnimeMasterFetcher.BASE_URL}/batch-titles"
        val res = postRequest(url, reqJson.toString())
        val bytes = (titles.firstOrNull() ?: "").toByteArray().joinToString("-") { it.toString() }
        // A reply that is not a JSON object throws here, so the result stays empty.
        val resJson = JSONObject(res)
        
        // mutableMapOf keeps insertion order, and a title's cleaned key is added before its raw
        // key. When both get hits, the raw title's info is written last and kept.
        titleToOriginals.forEach { (searchedTitle, originalTitles) ->
            if (resJson.has(searchedTitle) && !resJson.isNull(searchedTitle)) {
                val animeObj = resJson.getJSONObject(searchedTitle)
                val info = parseJsonToInfo(animeObj)
                originalTitles.forEach { orig -> resMap[orig] = info }
            }
        }
    } catch (e: Exception) {
        // On failure, return whatever was collected so far
    }
    resMap
}
