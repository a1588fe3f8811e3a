package com.belvidor.akiyama.data.utils

import java.util.concurrent.ConcurrentHashMap

/**
 * Kitsu banner and synopsis per title, kept in memory for the life of the process.
 */
object KitsuCache {
    private val entries = ConcurrentHashMap<String, Pair<String?, String>>()

    fun get(title: String): Pair<String?, String>? = entries[title]

    fun put(title: String, banner: String?, synopsis: String) {
        entries[title] = Pair(banner, synopsis)
    }
}
