package com.belvidor.akiyama.data.utils

import android.content.Context
import com.belvidor.akiyama.data.models.content.ReadProgress
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Continue-reading list of the manga reader: one entry per manga, newest first, kept as JSON in
 * its own SharedPreferences file.
 */
object ReadProgressManager {
    private const val PREFS_NAME = "akiyama_read_progress"
    private const val KEY_PROGRESS = "read_progress_list"

    fun getProgressList(context: Context): List<ReadProgress> {
        val json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_PROGRESS, null)
            ?: return emptyList()
        return try {
            Gson().fromJson<List<ReadProgress>>(json, object : TypeToken<List<ReadProgress>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun saveProgress(context: Context, progress: ReadProgress) {
        val currentList = getProgressList(context).toMutableList()
        currentList.removeAll { it.mangaId == progress.mangaId }
        currentList.add(0, progress)
        if (currentList.size > 100) currentList.removeAt(currentList.lastIndex)
        updatePrefs(context, currentList)
    }

    fun removeProgress(context: Context, mangaId: String) {
        val currentList = getProgressList(context).toMutableList()
        if (currentList.removeAll { it.mangaId == mangaId }) updatePrefs(context, currentList)
    }

    private fun updatePrefs(context: Context, list: List<ReadProgress>) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_PROGRESS, Gson().toJson(list)).apply()
    }
}
