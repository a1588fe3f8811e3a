/*
 * Adapts a one-argument callback to one of three actions, chosen by the kind fixed at
 * construction: opening home content, applying a reader zoom level, or launching the TV details
 * screen. The host is untyped and cast inside each branch, so the caller must pair each kind with
 * the matching host and argument type or the cast fails when the callback runs.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import android.content.Intent
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.manga.MangaReaderActivity
import com.belvidor.akiyama.ui.custom.GlassMagnifierView
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import com.google.android.material.slider.Slider
import app.tv.home.TvSearchFragment

/**
 * kind 0: opens the clicked content on the [HomeFragment].
 * kind 1: applies the zoom level to the reader's slider and magnifier.
 * Any other kind: opens [TvDetailsActivity] for the clicked content.
 */
class ContentOpenHandler(
    private val host: Any,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?): Unit {
        when (kind) {
            0 -> { val content = p1 as com.belvidor.akiyama.data.models.content.MainScreenContent; (host as HomeFragment).onContentClicked(content) }
            // The slider is written only when its value differs; the magnifier gets the zoom every
            // time, and the value must be non-null.
            1 -> { val value = p1 as Float?; val activity = host as MangaReaderActivity; val slider: Slider = activity.binding.root.findViewById(R.id.sliderZoom); if (slider.value != value) slider.value = value!!; val magnifier: GlassMagnifierView = activity.binding.root.findViewById(R.id.glassMagnifier); magnifier.setZoomLevel(value!!) }
            else -> {
    val content = p1 as com.belvidor.akiyama.data.models.content.MainScreenContent
    val fragment = host as TvSearchFragment
    val detailsIntent = Intent(fragment.requireContext(), TvDetailsActivity::class.java)
    val cleanId = content.id.trim().removeSuffix("/")
    // Example: id " a/b/123/ " becomes "a/b/123" and then "123", but under Portuguese the whole
    // trimmed path "a/b/123" is kept.
    val finalId = if (Prefs.language != AppLanguage.PORTUGUESE && cleanId.contains("/")) cleanId.substringAfterLast("/", cleanId) else cleanId 
    detailsIntent.putExtra("anime", Anime(finalId, content.title, content.image))
    fragment.startActivity(detailsIntent)
}
        }
    }
}
