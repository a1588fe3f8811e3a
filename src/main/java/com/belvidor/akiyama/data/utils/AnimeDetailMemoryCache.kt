package com.belvidor.akiyama.data.utils

import com.belvidor.akiyama.data.models.content.Anime
import java.util.concurrent.ConcurrentHashMap

/** Caché en memoria (por sesión de proceso) del detalle completo de anime. */
object AnimeDetailMemoryCache {
    private val entries = ConcurrentHashMap<String, Anime>()

    fun get(key: String): Anime? = entries[key]

    fun put(key: String, value: Anime) {
        entries[key] = value
    }

    fun clear() {
        entries.clear()
    }

    fun size(): Int = entries.size
}
