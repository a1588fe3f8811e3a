package com.belvidor.akiyama.data.utils

import android.content.Context
import com.belvidor.akiyama.data.models.content.ReadProgress
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Keeps every manga's read progress as one JSON list under a single preferences key, newest first,
 * one entry per manga.
 */
object ReadProgressManager {
    private const val PREFS_NAME = "akiyama_read_progress"
    private const val KEY_PROGRESS = "progress_list"

    fun getProgressList(context: Context): List<ReadProgress> {
        val json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_PROGRESS, null) ?: return emptyList()
        val type = object : TypeToken<List<ReadProgress>>() {}.type
        return Gson().fromJson(json, type)
    }

    fun saveProgress(context: Context, progress: ReadProgress) {
        val currentList = getProgressList(context).toMutableList()
        currentList.removeAll { it.mangaId == progress.mangaId }
        currentList.add(0, progress)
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
