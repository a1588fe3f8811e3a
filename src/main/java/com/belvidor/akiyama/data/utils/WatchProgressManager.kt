/*
 * Keeps per-episode watch progress records as one Gson JSON list in private SharedPreferences,
 * newest first and capped at 100 entries. Every read goes through getProgressList, which first
 * copies data from older preference files if the current key is missing, then can filter by the
 * current Prefs.language code. Each change reloads the full unfiltered list, edits it, rewrites
 * the whole JSON and then calls SyncManager.uploadData. Episodes are matched by
 * EpisodeUtils.generateUniqueKey on anime id and episode title.
 */
package com.belvidor.akiyama.data.utils

import android.content.Context
import com.belvidor.akiyama.data.models.content.WatchProgress
import com.belvidor.akiyama.data.persistence.SyncManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object WatchProgressManager {
    private const val PREFS_NAME = "akiyama_watch_progress"
    private const val KEY_PROGRESS = "progress_list"

    /**
     * With the default filter, entries tagged with another language are hidden, while untagged
     * entries always pass. Writers pass false so that hidden entries are kept when the list is
     * rewritten.
     */
    fun getProgressList(context: Context, filterByLanguage: Boolean = true): List<WatchProgress> {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        
        // Si aún no hay datos guardados, se intenta recuperarlos de las preferencias antiguas.
        if (!prefs.contains(KEY_PROGRESS)) {
            attemptRecoverLegacyContinuePrefs(context)
        }

        // Empty when neither the current file nor any legacy file held a string under this key.
        val json = prefs.getString(KEY_PROGRESS, null) ?: return emptyList()
        val type = object : TypeToken<List<WatchProgress>>() {}.type
        val fullList = Gson().fromJson<List<WatchProgress>>(json, type)
        
        if (!filterByLanguage) return fullList

        val currentLang = Prefs.language.code
        return fullList.filter { progress ->
            // Si el progreso tiene un idioma asignado, debe coincidir con el actual.
            // Si no tiene idioma, se asume que es del idioma actual por defecto.
            progress.language == null || progress.language == currentLang
        }
    }
    
    /**
     * Copies the string from the first legacy file, in list order, that holds this key. apply()
     * updates the in-memory preferences at once, so the caller's next getString sees the copied
     * value. Any exception is swallowed, which leaves the store empty.
     */
    private fun attemptRecoverLegacyContinuePrefs(context: Context) {
        try {
            val legacyNames = listOf("watch_progress", "continue_watching", "continue_progress")
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            for (name in legacyNames) {
                val oldPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                val oldJson = oldPrefs.getString(KEY_PROGRESS, null)
                if (oldJson != null) {
                    prefs.edit().putString(KEY_PROGRESS, oldJson).apply()
                    break
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Searches the unfiltered list, so a record saved under another language is still found.
     */
    fun getProgress(context: Context, animeId: String, episodeTitle: String): WatchProgress? {
        val targetKey = EpisodeUtils.generateUniqueKey(animeId, episodeTitle)
        return getProgressList(context, filterByLanguage = false).find { 
            EpisodeUtils.generateUniqueKey(it.animeId, it.episodeTitle) == targetKey 
        }
    }

    fun saveProgress(
        context: Context,
        animeId: String,
        animeTitle: String,
        episodeTitle: String,
        image: String,
        currentPosition: Long,
        totalDuration: Long,
        episodeUrl: String,
        subtitleUrl: String? = null,
        subtitleLanguage: String? = null,
        offset: String? = null,
        quality: String? = null
    ) {
        // The record is always tagged with the current language, whatever it held before.
        val progress = WatchProgress(
            animeId = animeId,
            animeTitle = animeTitle,
            episodeTitle = episodeTitle,
            image = image,
            lastPosition = currentPosition,
            totalDuration = totalDuration,
            episodeUrl = episodeUrl,
            quality = quality,
            language = Prefs.language.code
        )
        saveProgressObject(context, progress)
    }

    /**
     * Unlike the other overload, a language already set on the record is kept.
     */
    fun saveProgress(context: Context, progress: WatchProgress) {
        val currentLang = Prefs.language.code
        // Si el objeto que entra no tiene idioma, le ponemos el actual.
        // Si ya tiene un idioma marcado, se respeta.
        val finalProgress = if (progress.language == null) {
            progress.copy(language = currentLang)
        } else {
            progress
        }
        saveProgressObject(context, finalProgress)
    }

    private fun saveProgressObject(context: Context, progress: WatchProgress) {
        val currentList = getProgressList(context, filterByLanguage = false).toMutableList()
        // Remover cualquier entrada previa del mismo anime
        currentList.removeAll { it.animeId == progress.animeId }
        currentList.add(0, progress)
        // Only one entry is added per call, so dropping the single oldest entry is enough. For
        // example, 100 entries of other anime plus a new one gives 101, then 100.
        if (currentList.size > 100) currentList.removeAt(currentList.lastIndex)
        updatePrefs(context, currentList)
    }

    fun removeProgress(context: Context, animeId: String, episodeTitle: String? = null) {
        val currentList = getProgressList(context, filterByLanguage = false).toMutableList()
        // With a title, only that episode's key is removed. Without one, every record of the anime
        // is removed. If nothing matched, nothing is written or uploaded.
        val changed = if (episodeTitle != null) {
            val targetKey = EpisodeUtils.generateUniqueKey(animeId, episodeTitle)
            currentList.removeAll { EpisodeUtils.generateUniqueKey(it.animeId, it.episodeTitle) == targetKey }
        } else {
            currentList.removeAll { it.animeId == animeId }
        }
        if (changed) updatePrefs(context, currentList)
    }

    /**
     * Same effect as removeProgress called with a non-null title.
     */
    fun removeSpecificEpisode(context: Context, animeId: String, episodeTitle: String) {
        val currentList = getProgressList(context, filterByLanguage = false).toMutableList()
        val targetKey = EpisodeUtils.generateUniqueKey(animeId, episodeTitle)
        if (currentList.removeAll { EpisodeUtils.generateUniqueKey(it.animeId, it.episodeTitle) == targetKey }) {
            updatePrefs(context, currentList)
        }
    }

    /**
     * Replaces the whole stored list, then triggers an upload after the local write is queued.
     */
    private fun updatePrefs(context: Context, list: List<WatchProgress>) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_PROGRESS, Gson().toJson(list)).apply()
        SyncManager.uploadData(context)
    }
}
