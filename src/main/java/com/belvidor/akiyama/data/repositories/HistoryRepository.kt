/*
 * Stores watch history rows tagged with the current language code, so getHistory returns only the
 * active language's entries. recordVisit normalizes the id and stamps the row with the current
 * time before upserting, while clearAll removes every row.
 */
package com.belvidor.akiyama.data.repositories

import com.belvidor.akiyama.data.persistence.dao.HistoryDao
import com.belvidor.akiyama.data.persistence.entities.HistoryEntity
import com.belvidor.akiyama.data.utils.Prefs
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HistoryRepository @Inject constructor(
    private val historyDao: HistoryDao,
) {
    private fun sanitizeId(id: String): String {
        if (id.isEmpty()) return id

        // Só normalizamos o id para EnglishV2 ou English
        if (!Prefs.isEnglishV2() && !Prefs.isEnglish()) return id

        var sanitized = id.trim().trimStart('/').trimEnd('/')
        if (sanitized.contains("://")) {
            sanitized = sanitized.substringAfter("://").substringAfter("/")
        }
        if (sanitized.startsWith("watch/")) {
            sanitized = sanitized.removePrefix("watch/")
        }
        return sanitized.substringBefore("?").substringBefore("#")
    }

    suspend fun recordVisit(id: String, title: String, image: String?, episode: String?) {
        val code = Prefs.language.code
        // Null image and episode are stored as empty strings, and the timestamp is the visit time
        // in epoch milliseconds.
        historyDao.upsert(HistoryEntity(sanitizeId(id), title, image.orEmpty(), episode.orEmpty(), code, System.currentTimeMillis()))
    }

    suspend fun getHistory(): List<HistoryEntity> {
        return historyDao.getHistoryByLanguage(Prefs.language.code)
    }

    suspend fun clearAll() {
        historyDao.clearAll()
    }
}
