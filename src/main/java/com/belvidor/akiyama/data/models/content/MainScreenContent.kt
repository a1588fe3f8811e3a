/*
 * Holds one content item, tagged by type as an episode, anime or manga; core text fields default
 * to empty strings, optional details to null and both Long counters to zero.
 */
package com.belvidor.akiyama.data.models.content

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes the Parcelable code from the constructor properties, so every added property
 * must itself be parcelable.
 */
@Parcelize
data class MainScreenContent(
    val id: String = "",
    val subtitle: String = "",
    val title: String = "",
    val image: String = "",
    val secondaryText: String? = null,
    val coverImageHd: String? = null,
    val rating: String? = null,
    val duration: String? = null,
    val bannerUrl: String? = null,
    val genres: List<String>? = null,
    val studio: String? = null,
    val episode: String? = null,
    val time: String? = null,
    val type: MainScreenContentType = MainScreenContentType.Anime,
    val lastPosition: Long = 0L,
    val totalDuration: Long = 0L,
    val formatType: String? = null,
    val episodesSub: Int? = null,
    val episodesDub: Int? = null,
    val synopsis: String? = null
) : Parcelable
