/*
 * Wraps the app's backend and AniList GraphQL calls behind one singleton. The suspend functions
 * build a JSON payload, switch to Dispatchers.IO, and send it through postRequest or
 * getRequestWithJsonParam on the shared lazy OkHttpClient. They then map the reply into
 * AnimeMasterInfo, AnimeSeasonInfo, id pairs or raw JSONObject lists. Both transport helpers turn
 * any HTTP or network failure into the string "{}", and the suspend calls catch exceptions around
 * request and parsing, so callers get empty maps, lists, null pairs or a silent no-op instead of
 * errors. Pure helpers clean slugs, filter season candidates by format and shared title words, and
 * normalise episode counts.
 */
package com.belvidor.akiyama.data.utils

import com.belvidor.akiyama.data.models.content.MainScreenContent

import java.net.URI
import java.net.URLEncoder
import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

object AnimeMasterFetcher {

    /**
     * Read once when the object is first accessed. Every backend endpoint here (images/search,
     * images/series, images/batch, corrections, discover) is built by appending a path to it.
     */
    internal val BASE_URL = ApiConfig.getAnilistUrl()

    /**
     * One client, built on first use and shared by every request in this object, so all calls
     * share its connection pool.
     */
    internal val client: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    /**
     * Filled only by parseJsonToInfo. Numeric fields such as averageScore, duration and episodes
     * are kept as strings, and a field is null when the key is missing, JSON null, empty or the
     * text "null".
     */
    data class AnimeMasterInfo(
        val id: String?,
        val romajiTitle: String?,
        val englishTitle: String?,
        val coverImageHd: String?,
        val bannerImage: String?,
        val averageScore: String?,
        val duration: String?,
        val format: String?,
        val status: String?,
        val description: String?,
        val studio: String?,
        val genres: List<String>?,
        val episodes: String?,
        val malId: String? = null
    )

    /**
     * Built by getAnimeSeasons, which never passes type, so it stays "TV" there.
     */
    data class AnimeSeasonInfo(
        val id: String,
        val title: String,
        val coverImage: String,
        val format: String?,
        val status: String?,
        val seasonNumber: Int,
        val partNumber: Int,
        val isCurrent: Boolean,
        val type: String = "TV"
    )

    /**
     * execute() blocks the calling thread, which is why the suspend callers wrap this in
     * withContext(Dispatchers.IO). A non-2xx status, a missing body or any exception all yield
     * "{}", so callers test for that string instead of catching errors.
     */
    internal fun postRequest(endpoint: String, jsonBody: String): String {
        return try {
            val mediaType = "application/json; charset=utf-8".toMediaType()
            val requestBody = jsonBody.toRequestBody(mediaType)

            val request = Request.Builder()
                .url(endpoint)
                .post(requestBody)
                .build()
            // use closes the response, and with it the body, after the string has been read.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) response.body?.string() ?: "{}" else "{}"
            }
        } catch (e: Exception) { "{}" }
    }

    private fun getRequestWithJsonParam(url: String, jsonData: String): String {
        return try {
            // URLEncoder encodes spaces as '+', and a literal '+' becomes %2B, so this replace
            // only rewrites spaces. For example, {"q":"one piece"} becomes
            // %7B%22q%22%3A%22one%20piece%22%7D.
            val encodedJson = URLEncoder.encode(jsonData, "UTF-8").replace("+", "%20")
            // Keeps any query already on the URL. "$BASE_URL/images/search?lang=SUB" gets
            // "&json=...", while "$BASE_URL/discover" gets "?json=...".
            val fullUrl = "$url${if (url.contains("?")) "&" else "?"}json=$encodedJson"

            val request = Request.Builder().url(fullUrl).get().build()
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) response.body?.string() ?: "{}" else "{}"
            }
        } catch (e: Exception) { "{}" }
    }

    /**
     * Solo acepta TV y ONA; rechaza las ONA de un solo episodio.
     * Si hay un padre, exige al menos una palabra significativa en común en el título.
     */
    internal fun isValidSeason(media: JSONObject, parent: JSONObject?): Boolean {
        // optString returns "" when format is absent, and that fails both checks below, so media
        // with no format is rejected.
        val format = media.optString("format")
        val mediaId = media.optInt("id", 0)
        val title = media.optJSONObject("title")?.optString("userPreferred")
        // An ONA with unknown episodes (-1) is not caught by the single-episode rule and is
        // accepted.
        val episodes = media.optInt("episodes", -1) // -1 si es null/desconocido

        // BLOQUEO DURO (Hard Ban)
        val isTv = format == "TV"
        val isOna = format == "ONA"

        // Rechazar cualquier cosa que no sea TV u ONA
        if (!isTv && !isOna) return false

        // Rechazar ONAs de 1 sola unidad
        if (isOna && episodes == 1) return false

        // Validación de conexión temática
        return parent == null || shareSignificantWord(parent, media.optJSONObject("title"))
    }

    fun extractPureSlug(slug: String?, keepSuffix: Boolean = false, parseUrl: Boolean = false): String {
        // Null and empty input both return "" instead of throwing.
        if (slug.isNullOrEmpty()) return ""
        // Drops the query and fragment first, so neither reaches the URL parsing or the suffix
        // check.
        var clean = slug.substringBefore("?").substringBefore("#")

        // Only with parseUrl set. A hit returns straight away, so the language-based suffix
        // removal below never applies to URL input.
        if (parseUrl && clean.startsWith("http")) {
            try {
                // Extract the path from the URL (e.g. /anime/one-piece-tsd5P or /one-piece-tsd5P)
                val path = URI(clean).path
                val segments = path.trimStart('/').split("/").filter { it.isNotEmpty() }
                
                // Si hay 2 o más segmentos, el slug suele ser el segundo (ej: /anime/slug)
                // Si solo hay 1 (ej: /slug-12345), el slug es el primero
                if (segments.size >= 2) {
                    return segments[1].trim()
                } else if (segments.size == 1) {
                    return segments[0].trim()
                }
            } catch (e: Exception) {
                // Si por alguna razón el URL es inválido, seguimos con el fallback
            }
        }

        // Fallback for non-URL input or an unparsed URL. For example, "anime/one-piece/" becomes
        // "one-piece", and an all-slash string keeps clean as it was.
        clean = clean.trimEnd('/').split("/").lastOrNull { it.isNotEmpty() } ?: clean
        // Suffix stripping only runs for AppLanguage.ENGLISH_V3 unless keepSuffix is set.
        if (!keepSuffix && Prefs.language == AppLanguage.ENGLISH_V3) {
            // The pattern is case-sensitive and lowercase only. "one-piece-ab12c" becomes
            // "one-piece", but a suffix holding any uppercase letter is kept.
            if (Pattern.compile("-[a-z0-9]{5}$").matcher(clean).find()) {
                clean = Pattern.compile("-[a-z0-9]{5}$").matcher(clean).replaceAll("")
            }
        }
        return clean
    }

    /**
     * True as soon as one significant word appears in both titles. A null object on either side
     * gives an empty set and returns false.
     */
    internal fun shareSignificantWord(parent: JSONObject?, child: JSONObject?): Boolean {
        val pWords = getSignificantWords(parent)
        val cWords = getSignificantWords(child)
        var hasCommonWord = false
        for (word in pWords) {
            if (cWords.contains(word)) { hasCommonWord = true; break }
        }
        return hasCommonWord
    }

    private fun getSignificantWords(titleObj: JSONObject?): Set<String> {
        if (titleObj == null) return emptySet()
        val words = mutableSetOf<String>()
        // Structural words like "season" and "part" are ignored, so "X Season 2" and "Y Season 3"
        // are not linked by them alone.
        val stopWords = setOf("the", "of", "no", "to", "and", "in", "a", "an", "is", "for", "with", "season", "arc", "part", "chapter", "sequel", "prequel", "spin", "off")

        // English, romaji and userPreferred words are pooled, so a match in any one title variant
        // counts.
        val titlesToCheck = listOf("english", "romaji", "userPreferred")

        for (key in titlesToCheck) {
            val title = titleObj.optString(key, null) ?: continue
            // The text is lowercased before splitting, so the split only matters for
            // non-alphanumeric runs, and accented or non-Latin letters act as separators too.
            // "Shingeki no Kyojin Season 2" yields shingeki and kyojin: "no" and "season" are stop
            // words, and "2" is shorter than three characters.
            val tokens = title.lowercase().split(Pattern.compile("[^a-zA-Z0-9]+"))
            for (token in tokens) {
                if (token.length >= 3 && !stopWords.contains(token)) words.add(token)
            }
        }
        return words
    }

    /**
     * Parsea el JSON corregido y limpio al data class
     */
    internal fun parseJsonToInfo(json: JSONObject): AnimeMasterInfo {
        // Expects the backend's flattened keys (romajiTitle, coverImageHd, studio), not the nested
        // AniList shape. A missing genres array gives an empty list, not null.
        val genresArray = json.optJSONArray("genres")
        val genresList = mutableListOf<String>()
        if (genresArray != null) {
            for (i in 0 until genresArray.length()) {
                // getString throws on a non-string entry. That exception propagates to the calling
                // batch function's catch, which then returns whatever it had collected so far.
                genresList.add(genresArray.getString(i))
            }
        }

        // 'episodes' o, si falta, el último episodio ya emitido
        val episodesVal = calculateEpisodes(json)

        return AnimeMasterInfo(
            getStringSafe(json, "id"),
            getStringSafe(json, "romajiTitle"),
            getStringSafe(json, "englishTitle"),
            getStringSafe(json, "coverImageHd"),
            getStringSafe(json, "bannerImage"),
            getStringSafe(json, "averageScore"),
            getStringSafe(json, "duration"),
            getStringSafe(json, "format"),
            getStringSafe(json, "status"),
            getStringSafe(json, "description"),
            getStringSafe(json, "studio"),
            genresList,
            episodesVal,
            // Usamos ?: para asegurarnos de que si viene "mal_id" (snake) o "malId" (camel) lo agarre
            malId = getStringSafe(json, "mal_id") ?: getStringSafe(json, "malId")
        )
    }

    /**
     * isNull is true for both a missing key and JSON null. The extra checks also reject "" and the
     * literal text "null". Numbers come back as text, so averageScore 85 gives "85".
     */
    private fun getStringSafe(data: JSONObject, key: String): String? {
        if (!data.isNull(key)) {
            val value = data.optString(key)
            if (value != "null" && value.isNotEmpty()) {
                return value
            }
        }
        return null
    }

    /**
     * An explicit episodes value always wins. Otherwise the count is inferred from the next airing
     * episode: nextAiringEpisode.episode 13 gives "12", while 1 or a missing number gives null.
     */
    private fun calculateEpisodes(json: JSONObject): String? {
        val totalEpisodes = getStringSafe(json, "episodes")
        if (totalEpisodes == null) {
            val nextAiring = json.optJSONObject("nextAiringEpisode")
            if (nextAiring != null) {
                val nextEpNumber = nextAiring.optInt("episode", -1)
                if (nextEpNumber > 1) {
                    return (nextEpNumber - 1).toString()
                }
            }
        }
        return totalEpisodes

    }

    /**
     * Reemplaza "episodes" en el JSON con el valor de calculateEpisodes, si lo hay.
     */
    internal fun patchEpisodesInJson(json: JSONObject) {
        // Mutates the caller's object in place. The value is written as a string, so a numeric
        // episodes 24 becomes "24", and nothing is written when no count can be derived.
        val aki = calculateEpisodes(json)
        if (aki != null) {
            json.put("episodes", aki)
        }
    }

    suspend fun getAnimeImagesBatch(
        idsAnilist: List<String>,
        language: String = "ANIME"
    ): Map<String, AnimeMasterInfo> {

        // Same as getAnimesBatch without idTypes, so the map is keyed by originalSlug or slug from
        // the response.
        return getAnimesBatch(idsAnilist, language)

    }

    /**
     * Not a suspend function, so it blocks whatever thread calls it. It returns data.Media, or
     * null on a non-2xx status, a missing Media node or any exception, including an empty body
     * that JSONObject cannot parse.
     */
    internal fun queryAnilistMediaRelations(aniId: Int): JSONObject? {
        // Each node requests format, episodes and the three title variants, which are exactly the
        // fields isValidSeason and getSignificantWords read.
        val graphQlQuery = "query (\$id: Int) { Media (id: \$id, type: ANIME) { id format status episodes startDate { year month day } title { english romaji userPreferred } coverImage { large } relations { edges { relationType node { id format status episodes startDate { year month day } title { english romaji userPreferred } coverImage { large } } } } } }"

        val variables = JSONObject().apply { put("id", aniId) }
        val payload = JSONObject().apply {
            put("query", graphQlQuery)
            put("variables", variables)
        }

        return try {
            val mediaType = "application/json; charset=utf-8".toMediaType()
            val requestBody = payload.toString().toRequestBody(mediaType)
            val request = Request.Builder()
                .url(ApiConfig.getAniListGraphQlUrl())
                .post(requestBody)
                .build()

            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val bodyStr = response.body?.string() ?: ""
                    val rootObj = JSONObject(bodyStr)
                    rootObj.optJSONObject("data")?.optJSONObject("Media")
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun checkReverseMatch(
        slug: String,
        source: String?,
        target: String,
        strict: Boolean = false,
        prefix: String? = null,
        reverse: Boolean = false
    ): Pair<String?, String?> = withContext(Dispatchers.IO) {
        try {
            val root = JSONObject().apply {
                put("slug", slug)
                // A null source leaves originProvider out of the payload, since JSONObject.put
                // with a null value removes the key. The prefix is added only when given.
                put("originProvider", source)
                prefix?.let { put("originPrefix", it) }
                put("targetProvider", target)
                put("strict", strict)
                put("reverse", reverse)
            }
            val url = "$BASE_URL/images/search?providerSlug=$target&action=reverse-search"
            
            val response = postRequest(url, root.toString())
            // The "{}" fallback from postRequest is two characters long and passes this check. It
            // then parses with no results and ends as Pair(null, slug).
            if (response.length < 2) return@withContext Pair(null, null)
            
            val json = JSONObject(response)
            
            // Extract results if available
            val matchesArray = json.optJSONArray("results")
            var title: String? = null
            if (matchesArray != null && matchesArray.length() > 0) {
                val firstMatch = matchesArray.getJSONObject(0)
                val titleObj = firstMatch.optJSONObject("title")
                // Prefers a non-empty userPreferred title and otherwise takes english, which may
                // itself be "" when absent.
                title = titleObj?.optString("userPreferred")?.takeIf { it.isNotEmpty() } ?: titleObj?.optString("english")
            }
            
            // Sin id de coincidencia se usa el slug original
            val matchId = if (matchesArray != null && matchesArray.length() > 0) {
                val firstMatch = matchesArray.getJSONObject(0)
                // The first result's id replaces the slug only when it is non-empty.
                firstMatch.optString("id").takeIf { it.isNotEmpty() } ?: slug
            } else {
                slug
            }
            
            // Searches the whole serialized reply, so a correct or is_correct flag set to true
            // anywhere, even nested inside a result, marks the match as confirmed.
            val stringResult = json.toString().lowercase()
            val isCorrect = stringResult.contains("\"correct\":true") || stringResult.contains("\"correct\": true") ||
                            stringResult.contains("\"is_correct\":true") || stringResult.contains("\"is_correct\": true")
                            
            val result = if (isCorrect) {
                Pair(title, "CORRECT")
            } else {
                Pair(title, matchId)
            }
            
            // matchId falls back to slug, so the second value is empty here only when slug itself
            // was "".
            if (result.second == null || result.second == "") {
                return@withContext Pair(result.first, null)
            }
            result
        } catch (e: Exception) { Pair(null, null) }
    }

    suspend fun getAnimeSeasons(malId: Int): List<AnimeSeasonInfo> = withContext(Dispatchers.IO) {
        val seasonsList = mutableListOf<AnimeSeasonInfo>()
        try {
            val payload = JSONObject().apply {
                // The MAL id is sent as a string, and idType tells the backend which id space it
                // belongs to.
                put("id", malId.toString())
                put("idType", "mal")
            }
            val response = postRequest("$BASE_URL/images/series", payload.toString())
            // As in checkReverseMatch, "{}" passes this check, but it has no data array, so the
            // list stays empty.
            if (response.length < 2) return@withContext emptyList()
            
            val jsonObj = JSONObject(response)
            val arr = jsonObj.optJSONArray("data")
            if (arr != null) {
                for (i in 0 until arr.length()) {
                    // These reply items use capitalised keys (Title, Cover, Season, Part). Missing
                    // season and part numbers become 0, and a missing format or status becomes "",
                    // not null.
                    val item = arr.getJSONObject(i)
                    seasonsList.add(
                        AnimeSeasonInfo(
                            id = item.optString("id"),
                            title = item.optString("Title"),
                            coverImage = item.optString("Cover"),
                            format = item.optString("format"),
                            status = item.optString("status"),
                            seasonNumber = item.optInt("Season"),
                            partNumber = item.optInt("Part"),
                            isCurrent = item.optString("id") == malId.toString()
                        )
                    )
                }
            }
        } catch (e: Exception) {}
        // An exception midway keeps the seasons parsed before it, so the list can be partial.
        seasonsList
    }

    suspend fun sendSoftLockCorrection(
        originalProvider: String,
        originalSlug: String,
        linkedAnilist: Int?,
        linkedMal: Int?,
        lang: String,
        isSoftLock: Boolean = false
    ) {
        withContext(Dispatchers.IO) {
            try {
                val root = JSONObject().apply {
                    put("originalProvider", originalProvider)
                    put("originalSlug", originalSlug)
                    put("createSoftLock", isSoftLock)
                    // JSONObject.NULL keeps the key in the payload as an explicit null, where a
                    // plain null would drop the key.
                    if (linkedAnilist != null) put("anilistId", linkedAnilist) else put("anilistId", JSONObject.NULL)
                    if (linkedMal != null) put("malId", linkedMal) else put("malId", JSONObject.NULL)
                    put("sourceLang", lang)
                }

                val masterBackendUrl = "$BASE_URL/corrections"
                // The reply is ignored and failures are swallowed, so callers get no signal either
                // way.
                postRequest(masterBackendUrl, root.toString())
            } catch (e: Exception) {
            }
        }
    }

    suspend fun getMetadataFromIds(malIds: List<Int>, lang: String = "ANIME"): Map<String, AnimeMasterInfo> {
        if (malIds.isEmpty()) return emptyMap()
        return withContext(Dispatchers.IO) {
            val resultsMap = mutableMapOf<String, AnimeMasterInfo>()
            try {
                val payload = JSONObject().apply {
                    // Each MAL id is serialized as a JSON number.
                    put("ids", JSONArray(malIds))
                }
                val response = postRequest("$BASE_URL/images/batch?lang=${lang}", payload.toString())
                if (response.length < 2) return@withContext emptyMap()
                
                val jsonObj = JSONObject(response)
                val arr = jsonObj.optJSONArray("data")
                if (arr != null) {
                    for (i in 0 until arr.length()) {
                        val item = arr.getJSONObject(i)
                        val info = parseJsonToInfo(item)
                        // Results are keyed by the returned id, not by request order. Items with
                        // no id are dropped, and a repeated id keeps the later item.
                        if (info.id != null) resultsMap[info.id] = info
                    }
                }
            } catch (e: Exception) {}
            resultsMap
        }
    }

    /**
     * Batch fetch anime details for multiple slugs with idType and returns a Map of Slug->AnimeMasterInfo.
     */
    suspend fun getAnimesBatch(slugs: List<String>, lang: String = "ANIME", idTypes: List<String>? = null): Map<String, AnimeMasterInfo> {
        if (slugs.isEmpty()) return emptyMap()
        return withContext(Dispatchers.IO) {
            val resultsMap = mutableMapOf<String, AnimeMasterInfo>()
            try {
                val animesArray = JSONArray()
                for (i in slugs.indices) {
                    val obj = JSONObject()
                    obj.put("slug", slugs[i])
                    // idTypes is matched to slugs by index. A shorter list, or an empty entry,
                    // leaves idType out for that slug.
                    if (idTypes != null && i < idTypes.size && idTypes[i].isNotEmpty()) {
                        obj.put("idType", idTypes[i])
                    }
                    animesArray.put(obj)
                }
                
                val payload = JSONObject().apply {
                    put("animes", animesArray)
                }
                val response = postRequest("$BASE_URL/images/batch?lang=${lang}", payload.toString())
                if (response.isEmpty() || response == "{}") return@withContext emptyMap()
                val jsonObj = JSONObject(response)
                val items = jsonObj.optJSONArray("data")
                if (items != null) {
                    for (i in 0 until items.length()) {
                        val item = items.getJSONObject(i)
                        // Falls back to slug when originalSlug is absent. If both are absent the
                        // key becomes "", and such items overwrite one another.
                        val originalSlug = item.optString("originalSlug").takeIf { it.isNotEmpty() } 
                                           ?: item.optString("slug")
                        val info = parseJsonToInfo(item)
                        // A later item with the same key replaces an earlier one, and an exception
                        // midway returns the partial map.
                        resultsMap[originalSlug] = info
                    }
                }
            } catch (e: Exception) {
            }
            resultsMap
        }
    }

    suspend fun sendAnimeCorrection(providerSlug: String, originalSlug: String, correctId: Int, sourceProvider: String, isMalId: Boolean = false): Boolean = withContext(Dispatchers.IO) {
        try {
            val root = JSONObject().apply {
                put("slug", providerSlug)
                if (isMalId) put("correctMalId", correctId) else put("correctAniListId", correctId)
                put("sourceProvider", sourceProvider)
            }
            // postRequest catches its own failures and returns "{}", so this yields true once the
            // payload is built, whatever the server replied. false comes only from an exception
            // while building the JSON.
            postRequest("$BASE_URL/corrections", root.toString())
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun getSearchCache(query: String, isDub: Boolean): List<JSONObject> {
        return withContext(Dispatchers.IO) {
            try {
                val lang = if (isDub) "DUB" else "SUB"
                val root = JSONObject().apply { put("query", query) }
                // Read path of the search cache. It is a GET carrying the query as a json URL
                // parameter, while saveSearchCache writes to the same endpoint with a POST.
                val responseStr = getRequestWithJsonParam("$BASE_URL/images/search?lang=$lang", root.toString())

                val responseJson = JSONObject(responseStr)
                val items = responseJson.optJSONArray("results")

                val list = mutableListOf<JSONObject>()
                if (items != null) {
                    for (i in 0 until items.length()) {
                        // getJSONObject throws on a non-object entry, and the catch below then
                        // returns an empty list for the whole call.
                        list.add(items.getJSONObject(i))
                    }
                }
                list
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    suspend fun saveSearchCache(query: String, isDub: Boolean, results: List<MainScreenContent>) {
        withContext(Dispatchers.IO) {
            try {
                val lang = if (isDub) "DUB" else "SUB"
                val resultsArray = JSONArray()
                for (item in results) {
                    val obj = JSONObject()
                    // Only a numeric id is an AniList id.
                    item.id.toIntOrNull()?.let { obj.put("id", it) }
                    
                    val titleObj = JSONObject()
                    item.title?.let { 
                        // The single title fills both userPreferred and english, matching the two
                        // fields checkReverseMatch reads.
                        titleObj.put("userPreferred", it)
                        titleObj.put("english", it) 
                    }
                    obj.put("title", titleObj)
                    // A null image drops the coverImage key, since JSONObject.put removes the key
                    // for a null value.
                    obj.put("coverImage", item.image)
                    obj.put("isDub", isDub)
                    obj.put("slug", item.id)
                    resultsArray.put(obj)
                }

                val payload = JSONObject().apply {
                    put("query", query)
                    put("results", resultsArray)
                }
                postRequest("$BASE_URL/images/search?lang=$lang", payload.toString())
            } catch (e: Exception) {
            }
        }
    }

    suspend fun getDiscoveryAnime(
        section: String = "TRENDING_DESC",
        externalUrl: String? = null
    ): List<JSONObject> = withContext(Dispatchers.IO) {
        val bodyJson = JSONObject().apply {
            // Exactly one selector is sent: externalUrl takes precedence over section.
            if (externalUrl != null) put("externalUrl", externalUrl)
            else put("section", section)
        }

        try {
            val response = getRequestWithJsonParam("$BASE_URL/discover", bodyJson.toString())
            // Unlike the length checks elsewhere, this explicitly treats "{}" as no data.
            if (response.isEmpty() || response == "{}") {
                return@withContext emptyList()
            }
            val jsonObj = JSONObject(response)
            val items = jsonObj.optJSONArray("results")
            val list = mutableListOf<JSONObject>()
            
            if (items != null) {
                for (i in 0 until items.length()) {
                    list.add(items.getJSONObject(i))
                }
            }
            list
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Tries up to three searches in order: the raw slug, the slug with '#' and '?' removed, and
     * then extractPureSlug's result. Each retry runs only when its text differs from the original
     * and is non-empty. The first hit returns (id, malId) as strings; note that only the camelCase
     * malId key is read here.
     */
    suspend fun getIdsFromSlug(slug: String, lang: String, parseUrl: Boolean = false, keepSuffix: Boolean = false): Pair<String?, String?> {
        return withContext(Dispatchers.IO) {
            try {
                val jsonInput = JSONObject().apply { put("slug", slug) }
                val responseStr = getRequestWithJsonParam("$BASE_URL/images/search?lang=$lang", jsonInput.toString())

                val responseJson = JSONObject(responseStr)
                val items = responseJson.optJSONArray("results")

                if (items != null && items.length() > 0) {
                    val firstItem = items.getJSONObject(0)
                    Pair(getStringSafe(firstItem, "id"), getStringSafe(firstItem, "malId"))
                } else {
                    // Cascading fallback 1: Strip "#" and "?" from title search
                    val cleanTitle = slug.replace("#", "").replace("?", "").trim()
                    // For example, "Re:Zero?" retries as "Re:Zero", while a slug with neither
                    // character skips straight to the next fallback.
                    if (cleanTitle != slug && cleanTitle.isNotEmpty()) {
                        val retryInput = JSONObject().apply { put("slug", cleanTitle) }
                        val retryStr = getRequestWithJsonParam("$BASE_URL/images/search?lang=$lang", retryInput.toString())
                        val retryJson = JSONObject(retryStr)
                        val retryItems = retryJson.optJSONArray("results")
                        if (retryItems != null && retryItems.length() > 0) {
                            val retryFirst = retryItems.getJSONObject(0)
                            return@withContext Pair(getStringSafe(retryFirst, "id"), getStringSafe(retryFirst, "malId"))
                        }
                    }

                    // Cascading fallback 2: Extract pure slug from URL and search
                    val pure = extractPureSlug(slug, keepSuffix, parseUrl)
                    // For example, "anime/one-piece/" retries as "one-piece". With parseUrl set, a
                    // URL retries with its path segment, keeping any suffix.
                    if (pure != slug && pure.isNotEmpty()) {
                        val retry2Input = JSONObject().apply { put("slug", pure) }
                        val retry2Str = getRequestWithJsonParam("$BASE_URL/images/search?lang=$lang", retry2Input.toString())
                        val retry2Json = JSONObject(retry2Str)
                        val retry2Items = retry2Json.optJSONArray("results")
                        if (retry2Items != null && retry2Items.length() > 0) {
                            val retry2First = retry2Items.getJSONObject(0)
                            return@withContext Pair(getStringSafe(retry2First, "id"), getStringSafe(retry2First, "malId"))
                        }
                    }

                    Pair(null, null)
                }
            } catch (e: Exception) {
                // A parse failure on any attempt ends the whole lookup here, so later fallbacks
                // are not tried.
                Pair(null, null)
            }
        }
    }


}
