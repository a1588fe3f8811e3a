/*
 * Opens a list dialog of chapter labels and reports the tapped row's position. Labels map one to
 * one onto episodes, so that position indexes the episodes list.
 */
package com.belvidor.akiyama.ui.activities.manga

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.belvidor.akiyama.data.models.content.Episode

/**
 * Chapter list of the reader; a tap reports the chapter's index.
 */
object EpisodePickerDialog {
    fun show(context: Context, episodes: List<Episode>, onSelected: (Int) -> Unit) {
        val labels = episodes.map { ep ->
            if (ep.title.isNullOrEmpty()) "Chapter ${ep.episode}" else ep.title
        }.toTypedArray()
        AlertDialog.Builder(context)
            .setItems(labels) { _, which -> onSelected(which) }
            .show()
    }
}
