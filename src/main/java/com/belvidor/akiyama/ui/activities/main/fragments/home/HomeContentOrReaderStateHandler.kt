/*
 * Dispatches a callback by kind. Kind 0 forwards clicked content to the home fragment, and any
 * other kind shows a manga reader load state in the reader's title bar. The host is cast per
 * branch, so it must match the kind.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import android.graphics.Color
import android.widget.Toast
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.manga.LoadState
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity

/**
 * kind 0: opens the clicked content on the [HomeFragment].
 * Any other kind: shows the reader's load state in the [MangaReaderActivity] title.
 */
class HomeContentOrReaderStateHandler(private val host: Any, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> { val content = p1 as com.belvidor.akiyama.data.models.content.MainScreenContent; (host as HomeFragment).onContentClicked(content) }
            else -> {
                val loadState = p1 as com.belvidor.akiyama.ui.activities.manga.LoadState?
                val activity = host as MangaReaderActivity
                // On success the title is set only when the current index is inside the episode
                // list. An empty title, or one starting with "Episode ", becomes "Chapter N":
                // episode 5 titled "Episode 5" shows "Chapter 5". A null or any other state shows
                // the error toast.
                if (loadState == LoadState.LOADING) { activity.binding.titleText.text = activity.getString(R.string.loading) }
                else if (loadState == LoadState.SUCCESS) { if (activity.episodes.isNotEmpty() && activity.currentIndex in activity.episodes.indices) { val ep = activity.episodes[activity.currentIndex]; activity.binding.titleText.text = if (ep.title.isNullOrEmpty() || ep.title.startsWith("Episode ", ignoreCase = true)) "Chapter ${ep.episode}" else ep.title; activity.binding.titleText.setTextColor(Color.WHITE) } }
                else { Toast.makeText(activity, activity.getString(R.string.error_generic), Toast.LENGTH_SHORT).show(); activity.binding.titleText.text = "Error" }
            }
        }
    }
}
