/*
 * Builds an ordered list of season entries for one anime from AniList relation data fetched
 * through AnimeMasterFetcher. fetch first walks PREQUEL edges back to the earliest related entry,
 * then walks SEQUEL edges forward collecting raw JSON entries, filters them with isValidSeason and
 * infers season and part numbers from titles. It then gathers OVA, MOVIE and SPECIAL extras from
 * the collected entries and their relation edges, using one shared id set so no id is emitted
 * twice. The title of the starting entry gates every chain hop and every extra through
 * shareSignificantWord.
 */
package com.belvidor.akiyama.data.utils

import org.json.JSONObject

/**
 * Retorna todas as temporadas encontradas para um anime, incluindo múltiplas
 * partes dentro de uma mesma temporada, além de extras (OVA, MOVIE, SPECIAL).
 */
internal object AnimeSeasonsLookup {

    /**
     * Returns an empty list when the first query fails or no entry passes isValidSeason; when no
     * extras are found the seasons come back in chain order rather than by date.
     */
    suspend fun fetch(startId: Int): List<AnimeMasterFetcher.AnimeSeasonInfo> {
        // 1. Sobe a cadeia PREQUEL para encontrar o verdadeiro início
        var currentId: Int? = startId
        // Guards the prequel walk against relation cycles, since a revisited id ends the loop.
        val visitedUp = mutableSetOf<Int>()
        // Holds the response for startId at first and is overwritten on each step, so after the
        // loop it is the earliest entry reached, which is where the sequel walk starts.
        var startRelated: JSONObject? =
            AnimeMasterFetcher.queryAnilistMediaRelations(startId) ?: return emptyList()
        // All similarity checks compare against the starting entry's title, not the earliest
        // entry's.
        val startTitleObj = startRelated?.optJSONObject("title")

        while (currentId != null && currentId != 0 && currentId !in visitedUp) {
            visitedUp.add(currentId)
            // Reuses the first response instead of querying startId again; a failed later query
            // breaks out, leaving startRelated at the last entry that loaded.
            val json =
                if (currentId == startId) startRelated
                else AnimeMasterFetcher.queryAnilistMediaRelations(currentId) ?: break
            startRelated = json

            val edges = json?.optJSONObject("relations")?.optJSONArray("edges")
            var prequelId: Int? = null
            if (edges != null) {
                for (i in 0 until edges.length()) {
                    val edge = edges.getJSONObject(i)
                    if (edge.optString("relationType") == "PREQUEL") {
                        val node = edge.optJSONObject("node") ?: continue
                        // Only the first PREQUEL edge with a listed format and a shared title word
                        // is followed; SPECIAL entries are never chain hops.
                        if (node.optString("format") in listOf("TV", "ONA", "OVA", "MOVIE") &&
                            AnimeMasterFetcher.shareSignificantWord(
                                startTitleObj,
                                node.optJSONObject("title")
                            )
                        ) {
                            // An id of 0 counts as no prequel, which ends the walk.
                            prequelId = node.optInt("id", 0).takeIf { it != 0 }
                            break
                        }
                    }
                }
            }
            currentId = prequelId
        }

        // 2. Desce cadeia SEQUEL coletando entries brutos
        val visitedDown = mutableSetOf<Int>()
        val rawEntries = mutableListOf<JSONObject>()
        // Starts from the earliest entry found above, so rawEntries is in prequel-to-sequel order.
        var down: JSONObject? = startRelated

        while (down != null) {
            val id = down.optInt("id", 0)
            // A missing id or a repeated id stops the walk, which prevents SEQUEL cycles.
            if (id == 0 || id in visitedDown) break
            visitedDown.add(id)
            rawEntries.add(down)

            val edges = down.optJSONObject("relations")?.optJSONArray("edges")
            var sequelId: Int? = null
            if (edges != null) {
                for (i in 0 until edges.length()) {
                    val edge = edges.getJSONObject(i)
                    if (edge.optString("relationType") == "SEQUEL") {
                        val node = edge.optJSONObject("node") ?: continue
                        if (node.optString("format") in listOf("TV", "ONA", "OVA", "MOVIE") &&
                            AnimeMasterFetcher.shareSignificantWord(
                                startTitleObj,
                                node.optJSONObject("title")
                            )
                        ) {
                            sequelId = node.optInt("id", 0).takeIf { it != 0 }
                            break
                        }
                    }
                }
            }
            if (sequelId == null) break
            // A failed query yields null and ends the loop after the entries gathered so far.
            down = AnimeMasterFetcher.queryAnilistMediaRelations(sequelId)
        }

        // 3. Filtra entradas válidas (preserva todas como SeasonInfo)
        val valid = rawEntries.filter { AnimeMasterFetcher.isValidSeason(it, startTitleObj) }
        if (valid.isEmpty()) return emptyList()

        // 4. Detecção de número de temporada/parte via título
        data class ParsedEntry(val json: JSONObject, val seasonNum: Int, val partNum: Int)

        // Carries the season resolved for the previous entry, so untitled seasons can be numbered
        // relative to it.
        var lastSeason = 1
        val parsed = valid.mapIndexed { index, entry ->
            val title = preferredTitle(entry.optJSONObject("title")).lowercase()

            // Matches forms such as "season 3", "2nd season" or "s2"; the first non-empty group
            // that differs from the whole match is the number, so "foo season 3" gives 3.
            val seasonMatch = Regex(
                """\b(?:season\s+(\d+)|(\d+)(?:st|nd|rd|th)?\s+season|s(\d+))\b"""
            ).find(title)
            var seasonNum: Int? = seasonMatch?.groupValues
                ?.firstOrNull { it.isNotEmpty() && it != seasonMatch.value }
                ?.toIntOrNull()

            // Falls back to a standalone Roman numeral; word boundaries keep "ii" from matching
            // inside "iii".
            if (seasonNum == null) {
                seasonNum = when {
                    Regex("""\bii\b""").containsMatchIn(title) -> 2
                    Regex("""\biii\b""").containsMatchIn(title) -> 3
                    Regex("""\biv\b""").containsMatchIn(title) -> 4
                    Regex("""\bv\b""").containsMatchIn(title) -> 5
                    Regex("""\bvi\b""").containsMatchIn(title) -> 6
                    Regex("""\bvii\b""").containsMatchIn(title) -> 7
                    Regex("""\bviii\b""").containsMatchIn(title) -> 8
                    Regex("""\bix\b""").containsMatchIn(title) -> 9
                    // "x" counts only when no other word follows it.
                    Regex("""\bx\b(?!\s+\w)""").containsMatchIn(title) -> 10
                    else -> null
                }
            }

            // Matches "part 2", "cour 2", "2nd part" or "part ii" through "part v"; without a
            // match the part is 1.
            val partMatch = Regex(
                """\b(?:part\s+(\d+)|cour\s+(\d+)|(\d+)(?:st|nd|rd|th)?\s+(?:part|cour)|part\s+(ii|iii|iv|v))\b"""
            ).find(title)
            val partNum = if (partMatch == null) 1 else {
                val token =
                    partMatch.groupValues.firstOrNull { it.isNotEmpty() && it != partMatch.value }
                // A Roman token maps to its value, and a token that is neither Roman nor numeric
                // falls back to 1.
                when (token) {
                    "ii" -> 2; "iii" -> 3; "iv" -> 4; "v" -> 5
                    null -> 1
                    else -> token.toIntOrNull() ?: 1
                }
            }

            // The first entry uses its parsed number or 1, and an explicit number always wins;
            // otherwise a part above 1 stays in the previous season and anything else advances it.
            // For example "Foo", "Foo Part 2", "Foo Final" resolve to seasons 1, 1 and 2.
            val resolvedSeason = when {
                index == 0 -> seasonNum ?: 1
                seasonNum != null -> seasonNum
                else -> if (partNum > 1) lastSeason else lastSeason + 1
            }
            lastSeason = resolvedSeason
            ParsedEntry(entry, resolvedSeason, partNum)
        }

        // Every chain entry is typed "TV" whatever its format, and each is paired with its date
        // key for the final sort.
        val withDate = parsed.map { pe ->
            val info = AnimeMasterFetcher.AnimeSeasonInfo(
                id = pe.json.optInt("id", 0).toString(),
                title = preferredTitle(pe.json.optJSONObject("title")),
                coverImage = coverLarge(pe.json.optJSONObject("coverImage")),
                format = pe.json.optString("format"),
                status = pe.json.optString("status"),
                seasonNumber = pe.seasonNum,
                partNumber = pe.partNum,
                isCurrent = pe.json.optInt("id", 0) == startId,
                type = "TV"
            )
            Pair(info, startDateKey(pe.json))
        }

        // Ids already emitted; both extra passes check and extend it, so each id appears once in
        // the result.
        val added = withDate.map { it.first.id }.toMutableSet()

        // 5. Coleta extras (OVA, MOVIE, SPECIAL) conectados por SIDE_STORY, OTHER, SEQUEL ou PREQUEL
        data class ExtraEntry(val entry: AnimeMasterFetcher.AnimeSeasonInfo, val dateKey: Int)

        val extras = mutableListOf<ExtraEntry>()
        // Walks rawEntries rather than valid, so a chain entry rejected by isValidSeason can still
        // appear as an extra if its format is OVA, MOVIE or SPECIAL.
        for (entry in rawEntries) {
            val rawFmt = entry.optString("format")
            val entryId = entry.optInt("id", 0).toString()
            if (rawFmt in listOf("OVA", "MOVIE", "SPECIAL") && entryId !in added) {
                val entryTitle = entry.optJSONObject("title")
                if (AnimeMasterFetcher.shareSignificantWord(startTitleObj, entryTitle)) {
                    extras.add(
                        ExtraEntry(
                            AnimeMasterFetcher.AnimeSeasonInfo(
                                id = entryId,
                                title = preferredTitle(entryTitle),
                                coverImage = coverLarge(entry.optJSONObject("coverImage")),
                                format = rawFmt,
                                status = entry.optString("status"),
                                seasonNumber = 0,
                                partNumber = 1,
                                type = when (rawFmt) {
                                    "MOVIE" -> "MOVIE"
                                    "SPECIAL" -> "SPECIAL"
                                    else -> "OVA"
                                },
                                isCurrent = entry.optInt("id", 0) == startId
                            ), startDateKey(entry)
                        )
                    )
                    added.add(entryId)
                }
            }

            // An entry without relation edges contributes nothing further.
            val entryRels = entry.optJSONObject("relations")?.optJSONArray("edges") ?: continue
            for (i in 0 until entryRels.length()) {
                val edge = entryRels.getJSONObject(i)
                val rt = edge.optString("relationType")
                // SEQUEL and PREQUEL edges are included here, so extras off the main chain are
                // picked up too.
                if (rt !in listOf("SIDE_STORY", "OTHER", "SEQUEL", "PREQUEL")) continue
                val node = edge.optJSONObject("node") ?: continue
                val nodeFmt = node.optString("format")
                if (nodeFmt !in listOf("OVA", "MOVIE", "SPECIAL")) continue
                val nodeId = node.optInt("id", 0)
                if (nodeId == 0) continue
                val nodeIdStr = nodeId.toString()
                // Skips ids already listed as seasons or extras, including those added earlier in
                // this same loop.
                if (nodeIdStr in added) continue
                val nodeTitle = node.optJSONObject("title")
                if (!AnimeMasterFetcher.shareSignificantWord(startTitleObj, nodeTitle)) continue
                extras.add(
                    ExtraEntry(
                        AnimeMasterFetcher.AnimeSeasonInfo(
                            id = nodeIdStr,
                            title = preferredTitle(nodeTitle),
                            coverImage = coverLarge(node.optJSONObject("coverImage")),
                            format = nodeFmt,
                            status = node.optString("status"),
                            seasonNumber = 0,
                            partNumber = 1,
                            type = when (nodeFmt) {
                                "MOVIE" -> "MOVIE"
                                "SPECIAL" -> "SPECIAL"
                                else -> "OVA"
                            },
                            isCurrent = nodeId == startId
                        ), startDateKey(node)
                    )
                )
                added.add(nodeIdStr)
            }
        }

        // Skips the sort, keeping the order of the sequel walk.
        if (extras.isEmpty()) return withDate.map { it.first }

        // 6. Une tudo e ordena por data de início e, em empate, pelo id
        val all = withDate + extras.map { Pair(it.entry, it.dateKey) }

        // Sorts by date key, then by numeric id, with non-numeric ids last. An undated TV entry is
        // keyed Int.MAX_VALUE - 1, so it sorts before undated extras.
        val sorted = all.sortedWith(compareBy<Pair<AnimeMasterFetcher.AnimeSeasonInfo, Int>>(
            { (entry, date) ->
                when (entry.type) {
                    "TV" -> if (date == Int.MAX_VALUE) Int.MAX_VALUE - 1 else date
                    else -> date
                }
            },
            { (entry, _) ->
                entry.id.toIntOrNull() ?: Int.MAX_VALUE
            }
        ))

        return sorted.map { it.first }
    }

    /**
     * Packs a start date into a sortable yyyymmdd integer; a missing startDate gives
     * Int.MAX_VALUE, and missing parts default to year 9999, month 12 and day 28, so {year: 2013}
     * gives 20131228.
     */
    private fun startDateKey(obj: JSONObject): Int {
        val sd = obj.optJSONObject("startDate") ?: return Int.MAX_VALUE
        val y = sd.optInt("year", 9999).let { if (it <= 0) 9999 else it }
        val m = sd.optInt("month", 12).coerceIn(1, 12)
        val d = sd.optInt("day", 28).coerceIn(1, 31)
        return y * 10000 + m * 100 + d
    }

    /**
     * Tries userPreferred, then english, skipping empty values; romaji is returned even when
     * empty, and "" results only when titleObj is null.
     */
    private fun preferredTitle(titleObj: JSONObject?) =
        titleObj?.optString("userPreferred")?.takeIf { it.isNotEmpty() }
            ?: titleObj?.optString("english")?.takeIf { it.isNotEmpty() }
            ?: titleObj?.optString("romaji")
            ?: ""

    /**
     * Yields "" when coverObj is null.
     */
    private fun coverLarge(coverObj: JSONObject?) = coverObj?.optString("large") ?: ""
}
